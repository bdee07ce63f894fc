/*
 * Handles the result of loading a booked order's details. On success the order is stored and
 * shown; on failure a reload view lets the user retry the load.
 */
package com.quaderia.mintour.ui;

import android.os.Handler;
import android.widget.Toast;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

class CalendarBookedDetailCallback implements DataCallbacks.DataCallback<Order> {
    final CalendarBookedActivity activity;
    CalendarBookedDetailCallback(CalendarBookedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Order order) {
        activity.order = order;
        activity.bindOrder(activity.order);
        activity.contactButton.setEnabled(true);
        // The loading overlay is removed half a second later, on the thread that created this
        // Handler, not right away.
        new Handler().postDelayed(new CalendarBookedRemoveViewTask(this), 500L);
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity.context, "获取订单详情失败！", Toast.LENGTH_SHORT).show();
        activity.ShowReLoadView(new CalendarBookedReloadCallback(this));
    }
}
