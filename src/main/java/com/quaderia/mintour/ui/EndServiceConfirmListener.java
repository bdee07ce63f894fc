/*
 * Handles the confirm button of the end-service dialog from MapSlideListener. It closes the dialog
 * first, then calls finishService on the owning activity.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class EndServiceConfirmListener implements DialogInterface.OnClickListener
{
    final MapSlideListener owner;

    EndServiceConfirmListener(MapSlideListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.activity.finishService();
    }
}
