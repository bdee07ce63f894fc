/*
 * Handles the server's answer to ending a service in MapChatActivity. On success it clears the
 * static location-timer state, opens CalendarFinishActivity for the order, broadcasts the finished
 * state with the order's date, and closes the activity. On error the user can slide again to
 * retry.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;

import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

class FinishServiceCallback implements VolleyRequester.ResponseListener {
    final MapChatActivity activity;

    FinishServiceCallback(MapChatActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The runnable, the counter and the flag belong to MapChatActivity as a class, not to this
        // instance. They are reset here so they do not carry over into a later instance.
        MapChatActivity.mainHandler.removeCallbacks(MapChatActivity.fixRunnable);
        MapChatActivity.elapsedSeconds = 0L;
        MapChatActivity.locationFixed = false;
        Intent intent = new Intent(activity.context, CalendarFinishActivity.class);
        intent.putExtra("order", activity.order);
        intent.putExtra("order_id", activity.order.getId());
        activity.context.startActivity(intent);
        // The action string must match the receiver that reads "OrderState" and "date".
        Intent broadcastIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
        broadcastIntent.putExtra("OrderState", "HadFinished");
        // the service date, yyyy-MM-dd
        broadcastIntent.putExtra("date", activity.order.getScheduleDate());
        activity.context.sendBroadcast(broadcastIntent);
        activity.finish();
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        activity.showToast("结束服务失败！请重试！");
        // Resetting the slide control lets the user slide again after the failure.
        activity.slideView.reset();
    }
}
