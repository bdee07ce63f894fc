/*
 * No button of the push-failure dialog. It closes the dialog without logging in, and
 * pushInitPending stays true.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    RetryCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
