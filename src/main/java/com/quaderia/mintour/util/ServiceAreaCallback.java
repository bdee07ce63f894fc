/*
 * Turns a JSON reply into PlaceItem entries for a ListCallback: each string of the
 * service_area_list array becomes one item, built with false, in array order. A JSON read failure
 * reports "JSONException" instead, and a request error hands on the report's message.
 */
package com.quaderia.mintour.util;

import java.util.ArrayList;
import java.util.List;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.PlaceItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceAreaCallback implements VolleyRequester.ResponseListener {
    final GuideApi manager;
    final DataCallbacks.ListCallback callback;

    ServiceAreaCallback(GuideApi m, DataCallbacks.ListCallback cb) {
        manager = m;
        callback = cb;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            List<PlaceItem> data = new ArrayList<>();
            JSONArray jsonArray = response.getJSONArray("service_area_list");

            for (int i = 0; i < jsonArray.length(); i++) {
                String serviceArea = (String) jsonArray.get(i);
                PlaceItem item = new PlaceItem(serviceArea, false);
                data.add(item);
            }
            // Reached only after every element is read, so a failure partway through delivers no
            // partial list.
            callback.onSuccess(data);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure("JSONException");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport report) {
        callback.onFailure(report.getMessage());
    }
}
