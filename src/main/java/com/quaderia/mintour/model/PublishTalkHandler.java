/*
 * Finishes the request sent by User.publishTalk. A successful reply is passed on as plain success
 * without inspecting its body, and a request error passes its message to the action callback.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

class PublishTalkHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ActionCallback callback;

    PublishTalkHandler(User user, DataCallbacks.ActionCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        callback.onSuccess();
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
