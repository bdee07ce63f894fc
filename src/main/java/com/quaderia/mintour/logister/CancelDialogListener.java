/*
 * Click handler for the cancel button of LoginActivity's exit dialog. It only closes the dialog,
 * so the login screen stays open.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    CancelDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
