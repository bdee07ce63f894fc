/*
 * Completes logout once the messaging SDK reports back. On success it resets app data, wipes
 * shared preferences and closes the settings screen. On error the screen stays open and a toast is
 * shown.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.SharedPrefsCleaner;

// 环信回调
class LogoutCallback implements EMCallBack {
	final LogoutClickListener outer;
	final ProgressDialog dialog;

	LogoutCallback(LogoutClickListener logoutClickListener, ProgressDialog progressDialog) {
		this.outer = logoutClickListener;
		this.dialog = progressDialog;
	}

	@Override
	public void onSuccess() {
		MyApp.getInstance().getDataManager().reset();
		SharedPrefsCleaner.clearSharedPreferences(outer.activity);
		// Returns SettingsActivity.logoutResultCode as the result code.
		outer.activity.setResult(SettingsActivity.logoutResultCode);
		// The progress dialog was made non-cancelable, so dismissing it here and in onError is the
		// only way it closes.
		dialog.dismiss();
		outer.activity.finish();
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onError(int code, String message) {
		dialog.dismiss();
		outer.activity.showToast("退出失败" + message);
	}
}
