package com.quaderia.mintour.ui;

import android.content.Intent;

import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONObject;

/**
 * Response listener for the booked-order request; only success has a visible effect.
 */
class CalendarBookedSuccessCallback implements VolleyRequester.ResponseListener {
    final CalendarBookedActivity activity;
    CalendarBookedSuccessCallback(CalendarBookedActivity activity) {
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
     * Errors are ignored here: no toast, no broadcast, and the calendar keeps its old data.
     */
    @Override
    public void onError(VolleyRequester.ErrorReport errorReport) {
    }
}
