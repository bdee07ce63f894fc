/*
 * Back button on the settings screen. A click is routed to onBackPressed, as the system back key
 * would be.
 */
package com.quaderia.mintour.ui;

import android.view.View;

// 返回按钮点击事件
class SettingsBackListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsBackListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
