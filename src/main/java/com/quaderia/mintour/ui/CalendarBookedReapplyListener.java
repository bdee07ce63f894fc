/*
 * Dialog button handler that closes the dialog and sends the start-service application again
 * through the activity's applyService.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class CalendarBookedReapplyListener implements DialogInterface.OnClickListener {
    final CalendarBookedActivity activity;
    CalendarBookedReapplyListener(CalendarBookedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                             int which) {
        dialog.dismiss();
        activity.applyService();
    }
}
