/*
 * Receives the reply to the customer IM contact list request. It turns the im_user_info_list array
 * into ImContact objects through User.parseContacts, then reports either the list or a failure
 * message to the list callback.
 */
package com.quaderia.mintour.model;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactListHandler implements VolleyRequester.ResponseListener {

    final User user;

    final DataCallbacks.ListCallback callback;

    ContactListHandler(User user, DataCallbacks.ListCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Logger.logDebug(this.getClass().getName(), "获取用户的ContractIM信息：" + json);
        try {
            JSONArray array = json.getJSONArray("im_user_info_list");
            // parseContacts throws if any entry lacks im_user_id, user_portrait or user_name, and
            // that lands in the catch below, so one bad entry fails the whole list.
            callback.onSuccess(user.parseContacts(array));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("json解析失败！");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
