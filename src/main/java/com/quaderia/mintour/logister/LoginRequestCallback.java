/*
 * Callback for the server login started in LoginActivity.doLogin. onStart shows the shared
 * progress dialog. A failure dismisses it and shows the server message in a toast. Success logs
 * into the chat SDK with the user's IM id and hands the rest to EmLoginCallback.
 */
package com.quaderia.mintour.logister;

import com.easemob.chat.EMChatManager;
import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.Logger;

class LoginRequestCallback implements DataCallbacks.ActionCallback {
    final LoginActivity activity;
    final User user;

    LoginRequestCallback(LoginActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        EMChatManager.getInstance().login(user.getImContact().getImUserId(), "YOUR_IM_PASSWORD", new EmLoginCallback(this));
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onFailure(String errMsg) {
        activity.progressDialog.dismiss();
        Logger.logDebug(this.getClass().getName(), "登陆失败：" + errMsg);
        activity.showToast(errMsg);
    }
}
