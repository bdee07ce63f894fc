/*
 * Dialog button handler that closes the dialog, opens MainActivity and finishes the finished-order
 * screen, so back navigation does not return to it.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;
import android.content.Intent;

class CalendarFinishHomeListener implements DialogInterface.OnClickListener {
    final CalendarFinishActivity activity;
    CalendarFinishHomeListener(CalendarFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity.context, MainActivity.class));
        activity.finish();
    }
}
