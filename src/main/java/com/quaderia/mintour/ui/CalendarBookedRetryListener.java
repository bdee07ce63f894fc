package com.quaderia.mintour.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that retries the apply request with the activity's current service days.
 */
class CalendarBookedRetryListener implements DialogInterface.OnClickListener {
    final CalendarBookedActivity activity;
    CalendarBookedRetryListener(CalendarBookedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                             int which) {
        dialog.dismiss();
        // Reads serviceDays at click time, so any edits made since the first attempt are used.
        activity.retryApply(activity.serviceDays);
        // Re-enables the start button, letting the user try again if this retry fails.
        activity.startButton.setEnabled(true);
    }
}
