package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK's chat manager: the login answers at once through its
 * EMCallBack and event listeners are kept. An incoming message (receiveMessage) counts as unread
 * and is announced to the listeners as a new message; opening its chat reads it (markRead).
 */
public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final List<EMEventListener> listeners = new ArrayList<EMEventListener>();
    private final Map<String, Integer> unread = new HashMap<String, Integer>();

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
        int count = 0;
        for (int n : unread.values())
            count += n;
        return count;
    }

    /** a message from the chat user arrives */
    public void receiveMessage(String from) {
        Integer n = unread.get(from);
        unread.put(from, n == null ? 1 : n + 1);
        for (EMEventListener listener : new ArrayList<EMEventListener>(listeners))
            listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage));
    }

    /** the chat with this user is read */
    public void markRead(String userId) {
        unread.remove(userId);
    }
}
