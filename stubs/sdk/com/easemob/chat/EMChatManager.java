package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK's chat manager: the login answers at once through its
 * EMCallBack, there are no messages (the unread count is 0) and event listeners are kept.
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String userName, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void loadAllConversations() {
    }

    public void activityResumed() {
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    public int getUnreadMsgsCount() {
        return 0;
    }
}
