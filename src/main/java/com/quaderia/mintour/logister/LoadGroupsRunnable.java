/*
 * Loads all chat groups and then all conversations through the chat SDK managers. EmLoginCallback
 * posts it to the UI thread after the chat login succeeds.
 */
package com.quaderia.mintour.logister;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class LoadGroupsRunnable implements Runnable {
    final EmLoginCallback callback;

    LoadGroupsRunnable(EmLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
    }
}
