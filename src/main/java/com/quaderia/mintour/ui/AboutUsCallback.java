/*
 * Turns the user-agreement response into a Message for AboutUsActivity's handler. On success it
 * sends what 1 with a Bundle holding the title and the response's item text. When the item key is
 * missing or the request fails, it sends what 0.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

// 获取用户协议回调
class AboutUsCallback implements VolleyRequester.ResponseListener {
	final AboutUsActivity activity;

	AboutUsCallback(AboutUsActivity aboutUsActivity) {
		this.activity = aboutUsActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		Logger.logError("about", response.toString());
		try {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("title", "用户协议");
			bundle.putString("item", response.getString("item"));
			msg.setData(bundle);
			// what 1 marks the only message that carries the bundle; both failure paths send what
			// 0 with no data attached.
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 0;
			activity.handler.sendMessage(msg);
			Logger.logError("about", "获取用户协议失败");
		}
	}

	@Override
	public void onError(VolleyRequester.ErrorReport error) {
		Logger.logError("about", "获取用户协议失败" + " code: " + error.toString());
		Message msg = new Message();
		msg.what = 0;
		activity.handler.sendMessage(msg);
	}
}
