/*
 * Checks the server's JSON envelope for a Volley JSON request. Code 1 sends the whole object to
 * the listener's onSuccess, any other code goes through VolleyRequester.deliverError, and a body
 * without the expected fields becomes ErrorReport -1.
 */
package com.quaderia.mintour.util;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {
    final VolleyRequester requester;
    final VolleyRequester.ResponseListener listener;
    final String url;

    JsonResponseListener(VolleyRequester requester, VolleyRequester.ResponseListener listener, String url) {
        this.requester = requester;
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // A missing or non-numeric code throws JSONException, which ends as error -1.
            int code = response.getInt("code");
            if (code == 1) {
                Logger.logInfo(this.getClass().getName(), "response:" + response);
                listener.onSuccess(response);
            } else {
                // The message is read only for the log. If msg is missing, getString throws and
                // the error becomes -1 instead of the server's code.
                String msg = response.getString("msg");
                Logger.logError("HttpBase ConnectError", "Connection Error Url :" + url + " Error Msg : " + msg + "  code:" + code);
                requester.deliverError(code, listener);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            listener.onError(new VolleyRequester.ErrorReport(-1));
        }
    }
}
