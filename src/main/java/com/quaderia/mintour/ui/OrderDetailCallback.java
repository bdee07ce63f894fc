/*
 * Delivers the order MapChatActivity needs before it can build its map views. Both outcomes remove
 * the loading bar first.
 */
package com.quaderia.mintour.ui;

import android.app.Dialog;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.util.DialogUtil;

class OrderDetailCallback implements DataCallbacks.DataCallback<Order>
{
    final MapChatActivity activity;

    OrderDetailCallback(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Order result)
    {
        activity.contentLayout.removeView(activity.loadingBar);
        // The order is stored before initMapViews because later map code, such as
        // MapLocationCallback, reads activity.order.
        activity.order = result;
        activity.initMapViews();
    }

    @Override
    public void onFailure(String info)
    {
        // On failure the user can only acknowledge a non-cancelable dialog, and its button
        // finishes the activity through OrderDetailRetryListener.
        activity.contentLayout.removeView(activity.loadingBar);

        Dialog dialog = DialogUtil.createNonCancelableDialog(activity.context, "提示", "获取订单详情失败，请重试", "好的",
                new OrderDetailRetryListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }
}
