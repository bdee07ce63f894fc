package com.easemob.chatuidemo;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;

/**
 * Stand-in for the Easemob demo's SDK helper: the stand-in posts no chat alerts, so it need not
 * know which activities are in front.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }
}
