/*
 * Back button handler for the booked-order calendar screen; a click runs the activity's normal
 * back navigation.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class CalendarBookedBackListener implements View.OnClickListener {
    final CalendarBookedActivity activity;
    CalendarBookedBackListener(CalendarBookedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
