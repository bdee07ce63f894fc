/*
 * Reacts to the result of adding a talk from PublishTalkActivity and closes the given dialog in
 * both outcomes.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;

import com.quaderia.mintour.callback.DataCallbacks;

class AddTalkCallback implements DataCallbacks.ActionCallback {
    final PublishTalkActivity activity;
    final Dialog dialog;

    AddTalkCallback(PublishTalkActivity activityRef, Dialog dialogRef) {
        activity = activityRef;
        dialog = dialogRef;
    }

    @Override
    public void onSuccess() {
        // On success the activity is finished after the dialog closes.
        activity.showToast("添加成功");
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onFailure(String error) {
        // On failure the activity stays open so the user can retry, and the error text is appended
        // to the toast.
        activity.showToast("添加失败" + error);
        dialog.dismiss();
    }

    @Override
    public void onStart() {
    }
}
