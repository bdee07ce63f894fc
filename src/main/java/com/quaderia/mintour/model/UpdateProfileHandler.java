/*
 * Finishes the save request sent by User.updateProfile. Success is reported without reading the
 * reply, so the User keeps its local values and takes nothing the server sends back. A request
 * error passes its message on.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

class UpdateProfileHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ActionCallback callback;

    UpdateProfileHandler(User user, DataCallbacks.ActionCallback callback) {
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
