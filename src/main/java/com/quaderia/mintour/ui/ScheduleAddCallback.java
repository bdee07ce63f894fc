/*
 * Handles the server's reply to adding a schedule from PlaceListActivity. On success it reads
 * schedule_id and returns it to the caller with order_status 0 and the day count. On error it
 * shows a conflict hint and finishes without setting a result here.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleAddCallback implements VolleyRequester.ResponseListener {
    final ScheduleSaveListener listener;

    ScheduleAddCallback(ScheduleSaveListener listenerRef) {
        listener = listenerRef;
    }

    @Override
    public void onSuccess(JSONObject result) {
        listener.activity.showToast("安排档期成功");
        Logger.logError("档期数", "" + listener.activity.dayCount);
        Logger.logError("返回安排的档期数据", result.toString());
        try {
            // If schedule_id is missing or is not an int, the JSONException is only printed. The
            // success toast has already shown, no result is set, and the activity stays open.
            int scheduleId = result.getInt("schedule_id");
            Intent resultIntent = new Intent();
            // order_status 0 marks an added schedule, unlike the -2 that ScheduleDeleteCallback
            // sends.
            resultIntent.putExtra("order_status", 0);
            resultIntent.putExtra("scheduleid", scheduleId);
            resultIntent.putExtra("days_num", listener.activity.dayCount);
            listener.activity.setResult(Activity.RESULT_OK, resultIntent);
            listener.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        listener.activity.showToast("安排档期失败，请检查是否有冲突档期");
        listener.activity.finish();
    }
}
