/*
 * Handles the cancel button of the end-service confirmation built by MapSlideListener. It closes
 * the dialog and calls reset on the activity's slide view.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class EndServiceCancelListener implements DialogInterface.OnClickListener
{
    final MapSlideListener owner;

    EndServiceCancelListener(MapSlideListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.activity.slideView.reset();
    }
}
