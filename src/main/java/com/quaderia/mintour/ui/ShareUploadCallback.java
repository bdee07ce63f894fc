/*
 * Handles the reply to a location upload. Success is ignored, and an error shows a toast only
 * while showOfflineHint is set.
 */
package com.quaderia.mintour.ui;

import org.json.JSONObject;

import com.quaderia.mintour.util.VolleyRequester;

// 上传位置回调
class ShareUploadCallback implements VolleyRequester.ResponseListener {
	final ShareLocationActivity activity;

	ShareUploadCallback(ShareLocationActivity shareLocationActivity) {
		this.activity = shareLocationActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	public void onError(VolleyRequester.ErrorReport error) {
		if (activity.showOfflineHint) {
			// Codes 4, 10, 12 and 0 each show their own message, and any other code shows nothing.
			// showOfflineHint is not cleared here, so each failed upload can show a toast again.
			if (error.getCode() == 4) {
				activity.showToast("上传位置失败，请检查网络");
			} else if (error.getCode() == 10) {
				activity.showToast("您的登陆已超时，请重新登录");
			} else if (error.getCode() == 12) {
				activity.showToast("对方最近不在线，无法获取位置");
			} else if (error.getCode() == 0) {
				activity.showToast("发生了不明的错误");
			}
		}
	}
}
