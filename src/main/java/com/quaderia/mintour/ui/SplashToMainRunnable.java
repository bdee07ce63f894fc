/*
 * Runs on the splash screen to open MainActivity. The splash is finished afterwards, so it leaves
 * the back stack.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;

// 切换至主界面事件
class SplashToMainRunnable implements Runnable {
	final SplashActivity activity;

	SplashToMainRunnable(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity.context, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
