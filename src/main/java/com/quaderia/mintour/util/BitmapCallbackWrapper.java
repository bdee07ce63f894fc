/*
 * Bridges a DataCallback<Bitmap> result to a GuideApi.BitmapLoadCallback: on success the bitmap
 * goes on together with the tag fixed at construction, and on failure only the reason string goes
 * on.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;

import com.quaderia.mintour.callback.DataCallbacks;

/**
 * Adapts DataCallback<Bitmap> to GuideApi.BitmapLoadCallback and adds the stored tag on success
 * only.
 */
final class BitmapCallbackWrapper implements DataCallbacks.DataCallback<Bitmap> {

	final GuideApi.BitmapLoadCallback callback;
	final GuideApi owner;
	/**
	 * Handed back unchanged with each loaded bitmap and never read or changed here.
	 */
	final Object tag;

	BitmapCallbackWrapper(GuideApi owner, GuideApi.BitmapLoadCallback callback, Object tag) {
		this.owner = owner;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void onSuccess(Bitmap result) {
		callback.onBitmapLoaded(result, tag);
	}

	@Override
	public void onFailure(String reason) {
		callback.onBitmapError(reason);
	}
}
