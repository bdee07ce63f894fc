/*
 * Cancel button of the logout dialog. A click only dismisses the dialog, and the user stays logged
 * in.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 退出登录对话框中取消按钮点击事件
class LogoutCancelListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	LogoutCancelListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
