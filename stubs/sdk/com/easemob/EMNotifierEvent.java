package com.easemob;

/**
 * Stand-in for the Easemob chat SDK: a chat event and its kind.
 */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event event;

    public EMNotifierEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
