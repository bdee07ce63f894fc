/*
 * Runs on the splash screen to open LoginActivity. The splash is finished afterwards, so back does
 * not return to it.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;

import com.quaderia.mintour.logister.LoginActivity;

// 切换至登陆界面事件
class SplashToLoginRunnable implements Runnable {
	final SplashActivity activity;

	SplashToLoginRunnable(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity.context, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
