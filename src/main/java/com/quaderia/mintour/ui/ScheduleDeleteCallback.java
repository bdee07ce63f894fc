/*
 * Handles the reply to deleting a schedule. Success returns RESULT_OK with order_status -2.
 * Failure logs the error and shows a toast. Both paths finish PlaceListActivity.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

class ScheduleDeleteCallback implements VolleyRequester.ResponseListener {
    final ScheduleSaveListener listener;

    ScheduleDeleteCallback(ScheduleSaveListener listenerRef) {
        listener = listenerRef;
    }

    @Override
    public void onSuccess(JSONObject result) {
        listener.activity.showToast("删除档期成功");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("order_status", -2);
        listener.activity.setResult(Activity.RESULT_OK, resultIntent);
        listener.activity.finish();
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error) {
        // No result is set on this path before the activity finishes.
        Logger.logDebug("PlaceListActivity", error.toString());
        listener.activity.showToast("删除档期失败");
        listener.activity.finish();
    }
}
