/*
 * Receives the peer's avatar, which is loaded in the background, stores it on the share-location
 * activity, then draws both markers from the position in the fetched JSON. Success and failure
 * both draw the markers.
 */
package com.quaderia.mintour.ui;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.callback.DataCallbacks;

// 异步读取头像回调
class AvatarLoadCallback implements DataCallbacks.DataCallback<Bitmap> {
	final ShareFetchCallback outer;
	final JSONObject json;

	AvatarLoadCallback(ShareFetchCallback shareFetchCallback, JSONObject jsonObject) {
		this.outer = shareFetchCallback;
		this.json = jsonObject;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		outer.activity.customerAvatar = bitmap;
		updatePosition();
	}

	/**
	 * LatLng is built before the map is cleared, so a missing latitude or longitude leaves the map
	 * untouched. In that case the position-unknown toast appears only while showOfflineHint is
	 * still set.
	 */
	void updatePosition() {
		try {
			LatLng latLng = new LatLng(json.getDouble("latitude"), json.getDouble("longitude"));
			outer.activity.googleMap.clear();
			outer.activity.addMarker(null, outer.activity.avatarBitmap);
			outer.activity.addMarker(latLng, outer.activity.customerAvatar);
		} catch (JSONException e) {
			e.printStackTrace();
			if (outer.activity.showOfflineHint) {
				outer.activity.showOfflineHint = false;
				outer.activity.showToast("对方位置不详");
			}

		}
		// showOfflineHint ends up false on every path, so later fetch errors show no toast.
		if (outer.activity.showOfflineHint) {
			outer.activity.showOfflineHint = false;
		}
	}

	@Override
	public void onFailure(String errorCode) {
		// customerAvatar stays unset, so the next fetch tries to load the avatar again, and the
		// markers are still drawn now.
		updatePosition();
	}
}
