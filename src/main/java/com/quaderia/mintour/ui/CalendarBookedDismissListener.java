package com.quaderia.mintour.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that restores the start button with the activity's current service days.
 */
class CalendarBookedDismissListener implements DialogInterface.OnClickListener {
    final CalendarBookedActivity activity;
    CalendarBookedDismissListener(CalendarBookedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                             int which) {
        dialog.dismiss();
        // Restores the start button's label from serviceDays.
        activity.setStartButtonText(activity.serviceDays);
        // Re-enables the start button so the user can apply again later.
        activity.startButton.setEnabled(true);
    }
}
