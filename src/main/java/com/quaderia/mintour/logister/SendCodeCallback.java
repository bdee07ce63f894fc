/*
 * Callback for the verification-code request from InputAccountFragment. It shows the fragment's
 * progress dialog on start. On success it moves to the email step and records the requesting User
 * on MyApp, then dismisses the dialog. On failure it shows the error in a toast and dismisses the
 * dialog.
 */
package com.quaderia.mintour.logister;

import android.app.ProgressDialog;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;

class SendCodeCallback implements DataCallbacks.ActionCallback {
    final InputAccountFragment owner;
    final User user;
    final ProgressDialog dialog;

    SendCodeCallback(InputAccountFragment owner, User user, ProgressDialog dialog) {
        this.owner = owner;
        this.user = user;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        owner.goToEmailFragment();
        MyApp.getInstance().setUser(user);
        dialog.dismiss();
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onFailure(String errMsg) {
        owner.showToast("获取验证码失败：" + errMsg);
        dialog.dismiss();
    }
}
