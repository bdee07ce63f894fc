/*
 * Back button handler for the finished-order calendar screen; a click runs the activity's normal
 * back navigation.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class CalendarFinishBackListener implements View.OnClickListener {
    final CalendarFinishActivity activity;
    CalendarFinishBackListener(CalendarFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
