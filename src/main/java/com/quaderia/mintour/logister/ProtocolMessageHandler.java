/*
 * Shows the first-run agreement posted by the startup edition check, in a dialog the user cannot
 * cancel. Messages whose what is not 1 are ignored. Unlike LoginMessageHandler, it never dismisses
 * the progress dialog or leaves the login screen.
 */
package com.quaderia.mintour.logister;

import android.os.Handler;
import android.os.Message;

import com.quaderia.mintour.util.DialogUtil;

class ProtocolMessageHandler extends Handler {
    final LoginActivity activity;

    ProtocolMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            DialogUtil.createNonCancelableDialog(activity,
                    msg.getData().getString("title"),
                    msg.getData().getString("protocol"),
                    "确定",
                    new ProtocolDismissListener(this)).show();
        }
    }
}
