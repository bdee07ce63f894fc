/*
 * Closes the update dialog, then opens the download URL it was built with through an ACTION_VIEW
 * intent, which the system hands to an app that can view that URL, such as a browser.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// 确定下载更新按钮点击事件
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;
	final String apkUrl;

	UpdateConfirmListener(SettingsActivity settingsActivity, String apkUrl) {
		this.activity = settingsActivity;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the viewer starts, so it is gone when the user comes back
		// to settings.
		dialog.dismiss();
		// 打开下载地址
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
	}
}
