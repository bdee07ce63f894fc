/*
 * Main-thread end of the login flow. It dismisses the login progress dialog first. For a what of 1
 * it shows the agreement from the message bundle in a dialog the user cannot cancel. Any other
 * what, including the 0 from EditionCheckCallback, opens MainActivity and finishes the login
 * screen.
 */
package com.quaderia.mintour.logister;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.util.DialogUtil;

class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressDialog.dismiss();
        if (msg.what == 1) {
            DialogUtil.createNonCancelableDialog(activity,
                    msg.getData().getString("title"),
                    msg.getData().getString("protocol"),
                    "确定",
                    new ProtocolEnterMainListener(this)).show();
        } else {
            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }
}
