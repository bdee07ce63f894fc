package com.quaderia.mintour.ui;

import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import com.quaderia.mintour.callback.DataCallbacks;

// 地图首次加载回调
class ShareMapLoadCallback implements DataCallbacks.DataCallback<Bitmap> {
	/**
	 * Handles the avatarBitmap load for the first map display, then uploads the location.
	 */
	final ShareLocationActivity activity;
	final Location location;

	ShareMapLoadCallback(ShareLocationActivity shareLocationActivity, Location rawCurrentLocation) {
		this.activity = shareLocationActivity;
		this.location = rawCurrentLocation;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		// onFailure skips this assignment, so avatarBitmap keeps its previous value.
		activity.avatarBitmap = bitmap;
		showLocation();
	}

	public void showLocation() {
		// While showOfflineHint is true, the camera moves at zoom 15 and the own marker is added.
		// Otherwise only moveToLatLng runs.
		if (activity.showOfflineHint) {
			activity.moveCamera(new LatLng(location.getLatitude(), location.getLongitude()), 15.0f);
			activity.addMarker(null, activity.avatarBitmap);
		} else {
			activity.moveToLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
		}
		// The location is uploaded on both success and failure of the avatar load.
		activity.uploadLocation();
	}

	@Override
	public void onFailure(String errorCode) {
		showLocation();
	}
}
