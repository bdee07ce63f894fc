/*
 * Dialog button handler that closes the dialog, starts MainActivity from the handler's activity
 * and finishes that activity, so back does not return to it.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;
import android.content.Intent;

import com.quaderia.mintour.ui.MainActivity;

class ProtocolEnterMainListener implements DialogInterface.OnClickListener {
    final LoginMessageHandler handler;

    ProtocolEnterMainListener(LoginMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(handler.activity.context, MainActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
