/*
 * Turns a schedule response into a list of Order objects for one requested month and hands the
 * list to the data callback. A missing schedule_list array fails the whole response. A broken
 * entry is only skipped, so the list may be shorter than the array or empty. Network errors are
 * passed on as their message.
 */
package com.quaderia.mintour.util;

import android.util.Log;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MonthScheduleParser implements VolleyRequester.ResponseListener {
    final GuideApi repository;
    final DataCallbacks.DataCallback callback;
    /**
     * The month is only logged, and the parsed entries are not filtered by it.
     */
    final int month;

    MonthScheduleParser(GuideApi repository, int month, DataCallbacks.DataCallback callback) {
        this.repository = repository;
        this.month = month;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject node) {
        JSONArray array = null;
        Log.e("刚才请求的中间月", month + "");
        try {
            array = node.getJSONArray("schedule_list");
        } catch (JSONException e) {
            callback.onFailure("Json Decode Exceeption");
            return;
        }
        List<Order> result = new ArrayList<Order>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject temp = array.getJSONObject(i);
                Order tempOrder = new Order();
                tempOrder.setId(temp.getInt("schedule_id"));
                String dString = temp.getString("schedule_date");
                tempOrder.setScheduleDate(dString);
                // Split on '-' into year, month and day. A short or non-numeric date skips the
                // entry, as any other bad entry does.
                String[] dArray = dString.split("-");
                tempOrder.setYear(Integer.parseInt(dArray[0]));
                tempOrder.setMonth(Integer.parseInt(dArray[1]));
                tempOrder.setDay(Integer.parseInt(dArray[2]));
                // A null status is stored as 0.
                if (temp.isNull("order_status")) tempOrder.setState(0);
                else tempOrder.setState(temp.getInt("order_status"));
                tempOrder.setPlace(temp.getString("service_area"));
                // schedule_areas is required, and a missing array drops the entry.
                JSONArray areaArray = temp.getJSONArray("schedule_areas");
                List<String> areas = new ArrayList<>();
                for (int j = 0; j < areaArray.length(); j++) {
                    areas.add(areaArray.getString(j));
                }
                tempOrder.setAreas(areas);
                // customer_id may be null and then stays unset. The other customer fields must be
                // present, or the entry is dropped.
                if (!temp.isNull("customer_id"))
                    tempOrder.getConsumer().setCustomerId(temp.getInt("customer_id"));
                tempOrder.getConsumer().setCustomerName(temp.getString("customer_name"));
                tempOrder.getConsumer().setImUserId(temp.getString("customer_im_user_id"));
                tempOrder.getConsumer().setPortrait(temp.getString("customer_portrait"));
                result.add(tempOrder);
            } catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }


        }
        // Called even when every entry was skipped, in which case the list is empty.
        callback.onSuccess(result);
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
