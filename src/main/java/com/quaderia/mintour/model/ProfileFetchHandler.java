package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the profile the server answers into the user, then reports success.
 */
class ProfileFetchHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ActionCallback callback;

    ProfileFetchHandler(User user, DataCallbacks.ActionCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            user.fillFromJson(json);
            callback.onSuccess();
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("JSONException");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
