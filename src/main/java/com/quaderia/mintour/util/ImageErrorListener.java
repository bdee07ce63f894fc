/*
 * Turns a failed Volley image request into a call to the DataCallback's onFailure, passing the
 * error's text. The requester field is only stored.
 */
package com.quaderia.mintour.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quaderia.mintour.callback.DataCallbacks;

class ImageErrorListener implements Response.ErrorListener {
    final VolleyRequester requester;
    final DataCallbacks.DataCallback callback;

    ImageErrorListener(VolleyRequester requester, DataCallbacks.DataCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        callback.onFailure(volleyError.toString());
    }
}
