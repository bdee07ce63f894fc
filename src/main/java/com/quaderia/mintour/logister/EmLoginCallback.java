/*
 * Finishes login once the chat SDK login started by LoginRequestCallback succeeds. It queues group
 * and conversation loading on the UI thread, records the user name, password and user on MyApp,
 * and saves the account for autofill. Last, it runs the login-time edition check, whose reply
 * decides whether LoginActivity shows an agreement or opens the main screen.
 */
package com.quaderia.mintour.logister;

import com.easemob.EMCallBack;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.StringCodec;

class EmLoginCallback implements EMCallBack {
    final LoginRequestCallback parent;

    EmLoginCallback(LoginRequestCallback parent) {
        this.parent = parent;
    }

    //登录环信成功
    @Override
    public void onSuccess() {
        parent.activity.runOnUiThread(new LoadGroupsRunnable(this));
        MyApp.getInstance().setUserName(parent.user.getUserName());
        //设置环信密码
        MyApp.getInstance().setPassword("YOUR_IM_PASSWORD");
        //保存用户账号与密码
        parent.activity.saveAccount(parent.user.getEmail(), StringCodec.shiftCharsUp(parent.activity.passwordInput.getText().toString().trim()));
        Logger.logDebug(getClass().getName(), "登陆成功：" + parent.user.toString());

        MyApp.getInstance().setUser(parent.user);

        parent.activity.checkEdition(true);

    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        // Dismisses the progress dialog that LoginRequestCallback.onStart showed. No message is
        // shown to the user for a chat login failure.
        parent.activity.progressDialog.dismiss();
    }
}
