/*
 * Confirm button of the logout dialog. It replaces the dialog with a non-cancelable progress
 * dialog and starts the asynchronous logout. The progress dialog is handed to LogoutCallback,
 * which dismisses it.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.quaderia.mintour.config.MyApp;

// 确认退出按钮点击事件
class LogoutClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	LogoutClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 异步环信退出
		final ProgressDialog progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("正在退出...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		MyApp.getInstance().logout(true, new LogoutCallback(this, progressDialog));
	}
}
