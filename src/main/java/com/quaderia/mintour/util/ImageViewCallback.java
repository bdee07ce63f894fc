/*
 * Handles a finished download for one ImageView: it shows the bitmap, caches it in memory under
 * its URL and saves it to disk without save feedback.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements ImageLoader.BitmapCallback {
    final ImageLoader loader;
    final ImageView view;
    final String url;

    ImageViewCallback(ImageLoader loader, ImageView view, String url) {
        this.loader = loader;
        this.view = view;
        this.url = url;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        loader.memoryCache.put(url, bitmap);
        loader.saveBitmap(url, bitmap, new EmptySaveCallback(this));
    }

    /**
     * On error the view is left as it was.
     */
    @Override
    public void onError(String message) {

    }
}
