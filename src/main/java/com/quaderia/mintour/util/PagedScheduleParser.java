/*
 * Parses one page of schedules into Order objects and hands them to a list callback. The loop runs
 * count times, taking entries from the front of schedule_list. Every field it reads is required,
 * so one bad entry fails the whole page with a single failure message. Network errors pass their
 * message on.
 */
package com.quaderia.mintour.util;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PagedScheduleParser implements VolleyRequester.ResponseListener {
    final GuideApi repository;
    final DataCallbacks.ListCallback callback;

    PagedScheduleParser(GuideApi repository, DataCallbacks.ListCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject node) {
        try {
            // count must not exceed the array length, because a larger count makes getJSONObject
            // throw and fails the page. A smaller count leaves trailing entries out, and zero or
            // less gives an empty list.
            int count = node.getInt("count");
            JSONArray temp = node.getJSONArray("schedule_list");
            List<Order> result = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Order schedule = new Order();
                JSONObject tempIndex0 = temp.getJSONObject(i);
                schedule.setId(tempIndex0.getInt("schedule_id"));
                String dString = tempIndex0.getString("schedule_date");
                // Split on '-' into year, month and day. A short or non-numeric date fails the
                // whole page, as a JSON error does.
                String[] dArray = dString.split("-");
                schedule.setYear(Integer.parseInt(dArray[0]));
                schedule.setMonth(Integer.parseInt(dArray[1]));
                schedule.setDay(Integer.parseInt(dArray[2]));
                // A null order_status or customer_id makes getInt throw, which fails the page.
                schedule.setState(tempIndex0.getInt("order_status"));
                schedule.setPlace(tempIndex0.getString("service_area"));
                // Customer fields go to setImAccount and setUserId here, not to the setters the
                // other schedule parsers use.
                schedule.getConsumer().setImAccount(tempIndex0.getString("customer_im_user_id"));
                schedule.getConsumer().setUserId(tempIndex0.getInt("customer_id"));
                schedule.getConsumer().setCustomerName(tempIndex0.getString("customer_name"));
                schedule.getConsumer().setPortrait(tempIndex0.getString("customer_portrait"));
                result.add(schedule);
            }
            callback.onSuccess(result);
        } catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            callback.onFailure("JSONException");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
