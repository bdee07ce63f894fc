package com.quaderia.mintour.ui;

import android.content.Intent;

import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

/**
 * Response listener for the apply-for-start request.
 */
class CalendarBookedApplyCallback implements VolleyRequester.ResponseListener {
    final CalendarBookedActivity activity;
    CalendarBookedApplyCallback(CalendarBookedActivity activity) {
        this.activity = activity;
    }

    // Tell the calendar page to refresh.
    @Override
    public void onSuccess(JSONObject resultObject) {
        // The action string must match exactly what the calendar fragment's receiver registers
        // for, or the refresh is missed.
        activity.context.sendBroadcast(new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment"));
    }

    /**
     * On an error the start button is given back, as the retry dialog does, so the user can apply
     * again.
     */
    @Override
    public void onError(VolleyRequester.ErrorReport errorReport) {
        activity.showToast("申请开始服务失败！请重试！");
        activity.setStartButtonText(activity.serviceDays);
        activity.startButton.setEnabled(true);
    }
}
