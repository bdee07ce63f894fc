/*
 * Adapts a VolleyRequester ResponseListener to a GuideApi.JsonCallback. A successful JSON reply is
 * passed on together with the tag given at construction. An error is forwarded as the bare
 * ErrorReport, without the tag.
 */
package com.quaderia.mintour.util;

import org.json.JSONObject;

import com.quaderia.mintour.util.VolleyRequester.ErrorReport;
import com.quaderia.mintour.util.VolleyRequester.ResponseListener;

final class ApiCallbackWrapper implements ResponseListener {

    final GuideApi.JsonCallback callback;
	final GuideApi owner;
    final Object tag;

    ApiCallbackWrapper(GuideApi owner, GuideApi.JsonCallback callback, Object tag) {
		this.owner = owner;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onSuccess(JSONObject json) {
        callback.onJsonSuccess(json, tag);
    }

    @Override
    public void onError(ErrorReport err) {
        callback.onJsonError(err);
    }
}
