/*
 * Checks the state of the push service from the splash screen. It acts only when isSdkSupported is
 * true and statusReceived is false. If f.d returns null, it leaves with a toast and no delay.
 * Otherwise it stores that value and starts autoLogin.
 */
package com.quaderia.mintour.ui;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

// 推送状态检查事件
class PushCheckRunnable implements Runnable {
	final SplashActivity activity;

	PushCheckRunnable(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void run() {
		if (SplashActivity.isSdkSupported && !activity.statusReceived) {
			// The flag is set before any other step, so the body is skipped on every later run
			// while statusReceived stays true.
			activity.statusReceived = true;
			Logger.logError("SplashActivity", "推送的服务没有启动");
			Logger.logError("应用", "RID:" + cn.jpush.android.b.f.d(activity.getApplicationContext()) + "  UDID:"
					+ cn.jpush.android.b.f.e(activity.getApplicationContext()));
			Logger.logError("Jpush state", "" + cn.jpush.android.b.f.f(activity.getApplicationContext()));
			if (cn.jpush.android.b.f.d(activity.getApplicationContext()) == null) {
				activity.navigateWithToast("推送服务绑定失败！", 0);
			} else {
				// The value of d is stored in VolleyRequester.pushToken before autoLogin runs.
				VolleyRequester.pushToken = cn.jpush.android.b.f.d(activity.getApplicationContext());
				activity.autoLogin();
			}
		}
	}
}
