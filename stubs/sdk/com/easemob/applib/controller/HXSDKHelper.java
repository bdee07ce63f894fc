package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;

/**
 * Stand-in for the Easemob demo library's SDK helper: keeps the chat account and signs out at
 * once through the EMCallBack.
 */
public class HXSDKHelper {

    private static HXSDKHelper instance;

    private final HXSDKModel model = new HXSDKModel();
    private String hxId;
    private String password;

    public HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public void onInit(Context context) {
    }

    public HXSDKModel getModel() {
        return model;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        hxId = null;
        password = null;
        callback.onSuccess();
    }
}
