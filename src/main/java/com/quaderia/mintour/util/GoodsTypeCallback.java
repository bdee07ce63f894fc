/*
 * Reads the reply's goods_type_list array into GoodItem objects, one per string and in array
 * order, and hands the list to a ListCallback; a transport error passes on only the ErrorReport
 * message.
 */
package com.quaderia.mintour.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.GoodItem;
import com.quaderia.mintour.util.VolleyRequester.ErrorReport;

final class GoodsTypeCallback implements VolleyRequester.ResponseListener {
	final DataCallbacks.ListCallback<GoodItem> callback;
	final GuideApi owner;

	GoodsTypeCallback(GuideApi owner, DataCallbacks.ListCallback<GoodItem> callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject json) {

		// A missing key or unreadable element lands in the catch, which prints the trace and
		// reports "json decode error"; onSuccess only runs after the whole array is converted.
		try {
			JSONArray array = json.getJSONArray("goods_type_list");
			List<GoodItem> list = new ArrayList<GoodItem>();
			for (int i = 0; i < array.length(); i++) {
				// Each item is built with false as its second argument, whatever the reply holds.
				list.add(new GoodItem(array.getString(i), false));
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
