package com.easemob.applib.model;

/**
 * Stand-in for the Easemob demo library's settings model: the stand-in posts no chat alerts, so
 * the sound, vibration and notification settings change nothing.
 */
public class HXSDKModel {

    public void setSettingMsgSound(boolean enabled) {
    }

    public void setSettingMsgVibrate(boolean enabled) {
    }

    public void setSettingMsgNotification(boolean enabled) {
    }
}
