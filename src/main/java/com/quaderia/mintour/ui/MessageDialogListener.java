/*
 * Button handler for the dialog built by MainMessageHandler. It only dismisses the dialog and does
 * nothing with the handler.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class MessageDialogListener implements DialogInterface.OnClickListener
{
    final MainMessageHandler handler;

    MessageDialogListener(MainMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
