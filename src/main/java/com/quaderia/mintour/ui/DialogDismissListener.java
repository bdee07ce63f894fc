/*
 * Dialog button handler that only closes the dialog. onClick never reads the stored activity.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PublishTalkActivity activity;

    DialogDismissListener(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
