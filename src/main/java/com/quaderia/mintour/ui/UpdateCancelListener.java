/*
 * Cancel button of the update dialog. A click only dismisses the dialog, so no update starts.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 更新对话框中取消按钮点击事件
class UpdateCancelListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	UpdateCancelListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
