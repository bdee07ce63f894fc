/*
 * Confirm button of an exit dialog. It closes the dialog and then finishes PublishTalkActivity, so
 * the screen's input is dropped.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
    final PublishTalkActivity activity;

    ExitDialogConfirmListener(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish so that it does not outlive the activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
