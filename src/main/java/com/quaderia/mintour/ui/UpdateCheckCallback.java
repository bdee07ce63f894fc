/*
 * Handles the version-check reply on the settings screen. A has_new of 0 shows the up-to-date
 * dialog. Any other value passes the whole response to showUpdateInfo. The progress dialog is
 * dismissed on every path. A missing or non-integer has_new gets the same toast as a network
 * error.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;

import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

// 版本检查回调
class UpdateCheckCallback implements VolleyRequester.ResponseListener {
	final SettingsActivity activity;
	final ProgressDialog dialog;

	UpdateCheckCallback(SettingsActivity settingsActivity, ProgressDialog dialogProgressDialog) {
		this.activity = settingsActivity;
		this.dialog = dialogProgressDialog;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			if (response.getInt("has_new") == 0) {
				activity.showLatestVersionDialog();
				dialog.dismiss();
			} else {
				activity.showUpdateInfo(response);
				dialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
			activity.showToast("网络不给力，检查更新失败");
		}
	}

	@Override
	public void onError(VolleyRequester.ErrorReport error) {
		activity.showToast("网络不给力，检查更新失败");
		dialog.dismiss();
	}
}
