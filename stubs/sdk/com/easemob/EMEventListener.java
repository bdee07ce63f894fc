package com.easemob;

/**
 * Stand-in for the Easemob chat SDK: a listener for chat events.
 */
public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
