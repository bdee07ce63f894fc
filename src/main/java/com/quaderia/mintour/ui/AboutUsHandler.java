/*
 * Runs when a fetch of the user agreement reports back. It hides the activity's progress bar, then
 * shows the agreement in a dialog or shows a failure toast.
 */
package com.quaderia.mintour.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quaderia.mintour.util.DialogUtil;

class AboutUsHandler extends Handler {
    final AboutUsActivity activity;

    AboutUsHandler(AboutUsActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.progressBar.setVisibility(View.INVISIBLE);
        // A what of 1 means success, and the sender must put "title" and "item" strings in the
        // message data. Any other value, such as 0, takes the failure branch.
        if (msg.what == 1) {
            String title = msg.getData().getString("title");
            String content = msg.getData().getString("item");
            DialogUtil.createNonCancelableDialog(activity, title, content, "确定", new AboutUsDismissListener(this)).show();
        } else {
            activity.showToast("获取用户协议失败");
        }
    }
}
