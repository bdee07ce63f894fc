/*
 * Closes the login activity when its dialog is clicked, dismissing the dialog first.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    ExitDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The which argument is ignored, so every button exits.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
