package com.quaderia.mintour.ui;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.VolleyRequester;

// 服务器抓取位置回调
class ShareFetchCallback implements VolleyRequester.ResponseListener {
	final ShareLocationActivity activity;

	ShareFetchCallback(ShareLocationActivity shareLocationActivity) {
		this.activity = shareLocationActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// If the peer avatar is already loaded, the markers are drawn at once; otherwise the
		// avatar is loaded first and the response is handed on.
		if (activity.customerAvatar != null) {
			try {
				LatLng latLng = new LatLng(response.getDouble("latitude"), response.getDouble("longitude"));
				// The map is cleared before the two markers are added. avatarBitmap goes in
				// with a null position and customerAvatar at the fetched one.
				activity.googleMap.clear();
				activity.addMarker(null, activity.avatarBitmap);
				activity.addMarker(latLng, activity.customerAvatar);
			} catch (JSONException e) {
				// On bad JSON the map is left unchanged.
				e.printStackTrace();
			}
		} else {
			BitmapUtil.loadBitmapAsync(activity.context, activity.customerPortrait, "avatar", new AvatarLoadCallback(this,
					response));
		}
	}

	@Override
	public void onError(VolleyRequester.ErrorReport error) {
		// 获取位置失败弹出错误提示
		if (activity.showOfflineHint) {
			if (error.getCode() == 4) {
				activity.showToast("获取对方位置失败，请检查网络");
			} else if (error.getCode() == 10) {
				activity.showToast("您的登陆已超时，请重新登录");
			} else if (error.getCode() == 12) {
				activity.showToast("对方最近不在线，获取位置失败");
			} else if (error.getCode() == 0) {
				activity.showToast("发生了不明的错误");
			}
			// The flag is cleared, so only the first fetch error while it is set shows a toast.
			activity.showOfflineHint = false;
		}
		// Even on error, avatarBitmap is redrawn with a null position, and no peer marker is
		// added.
		activity.googleMap.clear();
		activity.addMarker(null, activity.avatarBitmap);
	}
}
