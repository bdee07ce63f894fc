/*
 * Ties a password-reset request to the screen that started it. The progress dialog shows when the
 * request starts and is dismissed on either outcome. Success finishes the fragment's host
 * activity, and failure shows the error text appended to a toast.
 */
package com.quaderia.mintour.logister;

import android.app.ProgressDialog;

import com.quaderia.mintour.callback.DataCallbacks;

class ResetPasswordCallback implements DataCallbacks.ActionCallback {

    final ProgressDialog progressDialog;

    final SetPasswordFragment fragment;

    ResetPasswordCallback(SetPasswordFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        fragment.getActivity().finish();
        progressDialog.dismiss();
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onFailure(String errorMsg) {
        fragment.showToast("重置密码失败！" + errorMsg);
        progressDialog.dismiss();
    }
}
