/*
 * Bridges a GuideApi bitmap download to an ImageLoader.BitmapCallback, passing the bitmap or the
 * error message straight through.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;

class BitmapCallbackAdapter implements GuideApi.BitmapLoadCallback {
    final ImageLoader loader;
    final ImageLoader.BitmapCallback callback;
    BitmapCallbackAdapter(ImageLoader loader,ImageLoader.BitmapCallback callback) {
        this.loader = loader;
        this.callback = callback;

    }

    /**
     * The tag argument is dropped, so only the bitmap reaches the callback.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object tag) {
        callback.onBitmap(bitmap);
    }

    @Override
    public void onBitmapError(String message) {
        callback.onError(message);
    }
}
