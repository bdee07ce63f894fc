/*
 * Finishes the request sent by User.resetPassword. The reply body is logged at debug level and
 * success is then reported with nothing read from it. A request error hands its message to the
 * action callback.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

class ResetPasswordHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ActionCallback callback;

    ResetPasswordHandler(User user, DataCallbacks.ActionCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Logger.logDebug(this.getClass().getName(), "获取验证码：" + json);
        callback.onSuccess();
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
