/*
 * Memory cache of bitmaps keyed by URL whose size limit is counted in bytes, not in entries.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageLoader owner;

    BitmapLruCache(ImageLoader owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Bytes per row times rows, so a 100x50 ARGB_8888 bitmap weighs 400 * 50 = 20000.
     */
    protected int sizeOfBitmap(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }
}
