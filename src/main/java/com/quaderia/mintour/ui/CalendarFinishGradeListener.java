/*
 * Click handler that takes the user from the finished-order screen to the grading step through the
 * activity's gotoGrade.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class CalendarFinishGradeListener implements View.OnClickListener {
    final CalendarFinishActivity activity;
    CalendarFinishGradeListener(CalendarFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.gotoGrade();
    }
}
