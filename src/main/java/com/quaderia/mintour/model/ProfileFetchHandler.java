/*
 * Reports a profile fetch to an action callback: success without reading the reply body, and a
 * request error with its message. It does not fill the User. User's own fetchProfile uses
 * UserUpdateHandler instead.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

class ProfileFetchHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ActionCallback callback;

    ProfileFetchHandler(User user, DataCallbacks.ActionCallback callback) {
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
