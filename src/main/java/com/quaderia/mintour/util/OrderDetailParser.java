/*
 * Parses one order's detail response into an Order and hands it to the data callback. Id, date and
 * service area are required, while most other fields are copied only when present and not null.
 * When both service times hold real values, it also builds a readable duration in days, hours,
 * minutes and seconds. Any parse failure reports a single failure message and no order, and
 * network errors pass their message on.
 */
package com.quaderia.mintour.util;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailParser implements VolleyRequester.ResponseListener {
    final GuideApi repository;
    final DataCallbacks.DataCallback callback;

    OrderDetailParser(GuideApi repository, DataCallbacks.DataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject temp) {
        try {
            Order tempOrder = new Order();
            tempOrder.setId(temp.getInt("schedule_id"));
            String dString = temp.getString("schedule_date");
            tempOrder.setScheduleDate(dString);
            String[] dArray = dString.split("-");
            tempOrder.setYear(Integer.parseInt(dArray[0]));
            tempOrder.setMonth(Integer.parseInt(dArray[1]));
            tempOrder.setDay(Integer.parseInt(dArray[2]));
            // Without order_status, the state keeps whatever value Order starts with.
            if (!temp.isNull("order_status"))
                tempOrder.setState(temp.getInt("order_status"));

            tempOrder.setPlace(temp.getString("service_area"));
            // The other three customer fields depend on customer_id. When it is present they must
            // be present too, and when it is null none of them are read.
            if (!temp.isNull("customer_id")) {
                tempOrder.getConsumer().setCustomerId(temp.getInt("customer_id"));
                tempOrder.getConsumer().setImUserId(temp.getString("customer_im_user_id"));
                tempOrder.getConsumer().setCustomerName(temp.getString("customer_name"));
                tempOrder.getConsumer().setPortrait(temp.getString("customer_portrait"));
            }
            if (!temp.isNull("customer_sex"))
                tempOrder.getConsumer().setSex(temp.getInt("customer_sex"));
            if (!temp.isNull("payment_status"))
                tempOrder.setPayStatus(temp.getInt("payment_status"));
            if (!temp.isNull("reservation"))
                tempOrder.setType(temp.getInt("reservation"));
            if (!temp.isNull("service_charge"))
                tempOrder.setMoney(temp.getInt("service_charge"));
            if (!temp.isNull("place_order_time"))
                tempOrder.setOrderTime(temp.getString("place_order_time"));
            if (!temp.isNull("service_start_time"))
                tempOrder.setServiceStartTime(temp.getString("service_start_time"));
            if (!temp.isNull("service_end_time"))
                tempOrder.setServiceEndTime(temp.getString("service_end_time"));
            if (!temp.isNull("order_cancel_time"))
                tempOrder.setCancelTime(temp.getString("order_cancel_time"));
            // These hold the values set just above, or Order's own value when the fields were
            // absent.
            String startTime = tempOrder.getServiceStartTime();
            String endTime = tempOrder.getServiceEndTime();
            // The text "null" is skipped as well as a real null, so either form leaves the
            // duration unset.
            if (startTime != null && endTime != null && !startTime.equals("null") && !endTime.equals("null")) {
                // Times are expected as "yyyy-MM-dd HH:mm:ss". Any other shape fails the order, as
                // a missing field does.
                String[] startDate = startTime.split(" ");
                String[] startDDate = startDate[0].split("-");
                String[] startHDate = startDate[1].split(":");
                String[] endDate = endTime.split(" ");
                String[] endDDate = endDate[0].split("-");
                String[] endHDate = endDate[1].split(":");
                int startYear = Integer.parseInt(startDDate[0]);
                int startMonth = Integer.parseInt(startDDate[1]);
                int startDay = Integer.parseInt(startDDate[2]);
                int startHour = Integer.parseInt(startHDate[0]);
                int startMin = Integer.parseInt(startHDate[1]);
                int startSec = Integer.parseInt(startHDate[2]);
                int endYear = Integer.parseInt(endDDate[0]);
                int endMonth = Integer.parseInt(endDDate[1]);
                int endDay = Integer.parseInt(endDDate[2]);
                int endHour = Integer.parseInt(endHDate[0]);
                int endMin = Integer.parseInt(endHDate[1]);
                int endSec = Integer.parseInt(endHDate[2]);
                // Days are counted between the two dates, so a month or year end is crossed right;
                // the time is taken field by field with borrowing. Example: from 10:50:00 to
                // 12:10:30 on the same day, hour is 2, min -40 becomes 20 with hour 1, and sec is
                // 30.
                int year = endYear - startYear;
                int month = endMonth - startMonth;
                // daysBetween gets only the date parts, so the clock time does not change the day
                // count.
                int day = (int) DateUtil.daysBetween(endDate[0], startDate[0]);
                int hour = endHour - startHour;
                int min = endMin - startMin;
                int sec = endSec - startSec;
                // Borrows cascade. From 10:59:30 to 11:00:10, sec -20 becomes 40 and min drops to
                // -60, which becomes 0 while hour falls from 1 to 0, giving 00:00:40.
                if (sec < 0) {
                    sec += 60;
                    min--;
                }
                if (min < 0) {
                    min += 60;
                    hour--;
                }
                // A negative hour borrows a day. From 23:00:00 to 01:00:00 on the next date, hour
                // -22 becomes 2 and the day count drops by one.
                if (hour < 0) {
                    hour += 24;
                    day--;
                }
                // The day part is left out when day is 0. Hour, minute and second are formatted
                // through repository.formatTwoDigits.
                String detailTime = (day != 0 ? day + "天" : "") + repository.formatTwoDigits(hour) + "时" + repository.formatTwoDigits(min) + "分" + repository.formatTwoDigits(sec) + "秒";
                tempOrder.setServiceTime(detailTime);
            }
            // Reached with or without a duration, and an order with no service times gets none.
            callback.onSuccess(tempOrder);

        } catch (JSONException | NumberFormatException | IndexOutOfBoundsException | ParseException e) {
            // A missing required field or a bad date reports one error and no order.
            e.printStackTrace();
            callback.onFailure("json解析失败");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        callback.onFailure(error.getMessage());
    }
}
