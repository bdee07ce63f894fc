/*
 * Shows a non-cancelable dialog for each message it handles, using the title and protocol strings
 * from the message's data bundle. Its only button dismisses it through MessageDialogListener, and
 * ProtocolCallback fills those two keys.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.quaderia.mintour.util.DialogUtil;

class MainMessageHandler extends Handler
{
    final MainActivity activity;

    MainMessageHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Dialog dialog = DialogUtil.createNonCancelableDialog(activity, msg.getData().getString("title"),
                msg.getData().getString("protocol"), "确定", new MessageDialogListener(this));
        dialog.show();
    }
}
