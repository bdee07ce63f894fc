/*
 * Exit button on the splash screen's dialog. A click finishes the splash activity and starts no
 * other screen.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 退出点击事件
class SplashExitClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	SplashExitClickListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
