/*
 * Confirm button of the clear-cache dialog. It closes the dialog first, then hands a
 * CacheClearTask to AsyncCallRunner so the deletion runs in the background.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

import com.quaderia.mintour.util.AsyncCallRunner;

// 确定清除缓存按钮点击事件
class ClearCacheClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	ClearCacheClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AsyncCallRunner.execute(new CacheClearTask(this));
	}
}
