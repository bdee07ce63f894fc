/*
 * Used by both login and fetchProfile. If filling hits a JSONException, failure is reported, but
 * fields filled before the bad key keep their new values. Request errors pass their message to the
 * callback.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login and profile responses by filling the User and then reporting the result.
 */
class UserUpdateHandler implements VolleyRequester.ResponseListener {

    final User user;
    final DataCallbacks.ActionCallback callback;

    UserUpdateHandler(User user, DataCallbacks.ActionCallback callback) {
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
