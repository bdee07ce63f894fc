/*
 * Reads the reply's consumption_amount_list array into a list of strings, in array order, and
 * hands the list to a ListCallback; a transport error passes on only the ErrorReport message.
 */
package com.quaderia.mintour.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.util.VolleyRequester.ErrorReport;

final class ConsumptionAmountCallback implements VolleyRequester.ResponseListener {
	final DataCallbacks.ListCallback<String> callback;
	final GuideApi owner;

	ConsumptionAmountCallback(GuideApi owner, DataCallbacks.ListCallback<String> callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject json) {

		// A missing key or unreadable element lands in the catch, which prints the trace and
		// reports the fixed text "json decode error"; onSuccess runs only after every element is
		// read, so no partial list is delivered.
		try {
			JSONArray array = json.getJSONArray("consumption_amount_list");
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
			callback.onSuccess(list);
		} catch (JSONException je) {
			je.printStackTrace();
			callback.onFailure("json decode error");
		}
	}

	@Override
	public void onError(ErrorReport error) {
		callback.onFailure(error.getMessage());
	}
}
