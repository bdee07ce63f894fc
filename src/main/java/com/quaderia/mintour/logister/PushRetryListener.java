/*
 * Yes button of the push-failure dialog. It calls f.a and f.b on the push SDK with the activity
 * context and shows a wait notice. It stores the result of f.d in VolleyRequester.pushToken and
 * clears pushInitPending, so the next login press takes the fallback branch if the token is still
 * empty.
 */
package com.quaderia.mintour.logister;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quaderia.mintour.util.VolleyRequester;

class PushRetryListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    PushRetryListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cn.jpush.android.b.f.a(activity.context);
        cn.jpush.android.b.f.b(activity.context);
        Toast.makeText(activity.context, "正在重新初始化推送服务，请稍后...", Toast.LENGTH_SHORT).show();
        VolleyRequester.pushToken = cn.jpush.android.b.f.d(activity.getApplicationContext());
        activity.pushInitPending = false;
    }
}
