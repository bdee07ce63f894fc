/*
 * Dialog button handler for the finished-order screen that only closes the dialog and leaves the
 * activity and its state unchanged.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class CalendarFinishDismissListener implements DialogInterface.OnClickListener {
    final CalendarFinishActivity activity;
    CalendarFinishDismissListener(CalendarFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
