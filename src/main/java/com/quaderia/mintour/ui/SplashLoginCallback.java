/*
 * Result of the automatic login on the splash screen. Success stores the user in MyApp, then
 * navigates. Failure navigates with a toast. Both pass the milliseconds elapsed since startTime;
 * for example, a login that took 1.2 seconds passes 1200.
 */
package com.quaderia.mintour.ui;

import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.callback.DataCallbacks;

// 登陆回调
class SplashLoginCallback implements DataCallbacks.ActionCallback {
	final SplashActivity activity;
	final User user;
	final long startTime;

	SplashLoginCallback(SplashActivity splashActivity, User user, long startTime) {
		this.activity = splashActivity;
		this.user = user;
		this.startTime = startTime;
	}

	@Override
	public void onSuccess() {
		MyApp.getInstance().setUser(user);
		activity.navigateDelayed(System.currentTimeMillis() - startTime);
	}

	@Override
	public void onStart() {}

	@Override
	public void onFailure(String errorMsg) {
		activity.navigateWithToast("自动登陆失败！", System.currentTimeMillis() - startTime);
	}
}
