/*
 * Parses a schedule list response into Order objects for a data callback. Any bad entry fails the
 * whole response with one message, and a response with no entries also counts as a failure. Null
 * order_status and payment_status become 0, and a null customer_id is left unset. Every other
 * field it reads is required.
 */
package com.quaderia.mintour.util;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScheduleListParser implements VolleyRequester.ResponseListener {
    final GuideApi repository;
    final DataCallbacks.DataCallback callback;

    ScheduleListParser(GuideApi repository, DataCallbacks.DataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject node) {
        try {
            // A missing schedule_list lands in the catch and reports the decode error message.
            JSONArray tempArray = node.getJSONArray("schedule_list");
            List<Order> orders = new ArrayList<>();
            for (int i = 0; i < tempArray.length(); i++) {
                JSONObject tempNode = tempArray.getJSONObject(i);
                Order tempOrder = new Order();
                tempOrder.setId(tempNode.getInt("schedule_id"));
                String dString = tempNode.getString("schedule_date");
                tempOrder.setScheduleDate(dString);
                // Split on '-' into year, month and day. Fewer than three parts or a non-numeric
                // part fails the whole response, as a JSON error does.
                String[] dArray = dString.split("-");
                tempOrder.setYear(Integer.parseInt(dArray[0]));
                tempOrder.setMonth(Integer.parseInt(dArray[1]));
                tempOrder.setDay(Integer.parseInt(dArray[2]));
                // A null status is stored as 0 rather than failing the response.
                if (tempNode.isNull("order_status")) tempOrder.setState(0);
                else tempOrder.setState(tempNode.getInt("order_status"));
                tempOrder.setPlace(tempNode.getString("service_area"));
                // schedule_areas must be an array, and each element is read as a string in order.
                JSONArray areaArray = tempNode.getJSONArray("schedule_areas");
                List<String> areas = new ArrayList<>();
                for (int j = 0; j < areaArray.length(); j++) {
                    areas.add(areaArray.getString(j));
                }
                tempOrder.setAreas(areas);
                // Only customer_id may be null. Name, IM id and portrait are required even when it
                // is null.
                if (!tempNode.isNull("customer_id"))
                    tempOrder.getConsumer().setCustomerId(tempNode.getInt("customer_id"));
                tempOrder.getConsumer().setCustomerName(tempNode.getString("customer_name"));
                tempOrder.getConsumer().setImUserId(tempNode.getString("customer_im_user_id"));
                tempOrder.getConsumer().setPortrait(tempNode.getString("customer_portrait"));
                if (tempNode.isNull("payment_status")) tempOrder.setPayStatus(0);
                else tempOrder.setPayStatus(tempNode.getInt("payment_status"));
                orders.add(tempOrder);
            }
            // An empty schedule_list reaches here with no orders and reports "no data" instead of
            // an empty list.
            if (orders.size() <= 0) {
                callback.onFailure("no data");
            } else {
                callback.onSuccess(orders);
            }
        } catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            callback.onFailure("jsonArray decode Error");
        }
    }

    /**
     * Transport errors pass the report's message on unchanged.
     */
    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
