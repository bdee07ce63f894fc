/*
 * Confirm button of the location-services prompt. It opens the system location settings through
 * ACTION_LOCATION_SOURCE_SETTINGS. The share activity is not finished, so it is still there when
 * the user returns.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

// 位置信息服务提示框确定点击事件
class ShareLocationSettingsClickListener implements DialogInterface.OnClickListener {
	final ShareLocationActivity activity;

	ShareLocationSettingsClickListener(ShareLocationActivity shareLocationActivity) {
		this.activity = shareLocationActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);

	}
}
