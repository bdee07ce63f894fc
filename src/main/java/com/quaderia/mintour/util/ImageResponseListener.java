/*
 * Passes the bitmap from a successful Volley image request to the DataCallback's onSuccess. The
 * requester field is only stored.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.quaderia.mintour.callback.DataCallbacks;

class ImageResponseListener implements Response.Listener<Bitmap> {
    final VolleyRequester requester;
    final DataCallbacks.DataCallback callback;

    ImageResponseListener(VolleyRequester requester, DataCallbacks.DataCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    public void deliverBitmap(Bitmap bitmap) {
        callback.onSuccess(bitmap);
    }
}
