/*
 * Refreshes MessageFragment's contact list when it receives a message with what 1111; all other
 * messages are ignored.
 */
package com.quaderia.mintour.ui.fragment;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

    final MessageFragment owner;

    MessageHandler(MessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1111) {
            owner.refreshAdapter();
        }
    }
}
