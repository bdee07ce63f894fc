/*
 * Reports every failed Volley JSON request as ErrorReport code 4, which carries the no-network
 * message.
 */
package com.quaderia.mintour.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JsonErrorListener implements Response.ErrorListener {
    final VolleyRequester requester;
    final VolleyRequester.ResponseListener listener;

    JsonErrorListener(VolleyRequester requester, VolleyRequester.ResponseListener listener) {
        this.requester = requester;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logDebug(this.getClass().getName(), "失败" + error);
        // Timeouts and HTTP error statuses also end here, so by code they look the same as a lost
        // connection.
        listener.onError(new VolleyRequester.ErrorReport(4));
    }
}
