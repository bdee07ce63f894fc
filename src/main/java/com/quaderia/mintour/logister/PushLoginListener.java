/*
 * Cancel button of the unsupported-push dialog. Like the confirm button, it goes on to doLogin and
 * then closes the dialog.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;

class PushLoginListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    PushLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.doLogin();
        dialog.dismiss();
    }
}
