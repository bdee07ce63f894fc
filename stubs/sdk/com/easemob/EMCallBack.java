package com.easemob;

/**
 * Stand-in for the Easemob chat SDK: the answer of a login or logout.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
