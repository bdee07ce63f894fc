/*
 * Opens the screen for an order fetched after a push message, choosing it by orderType, and then
 * clears the PushMessage preferences.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;
import android.content.SharedPreferences;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

class PushOrderCallback implements DataCallbacks.DataCallback<Order>
{
    final MainActivity activity;
    final int orderType;
    final SharedPreferences preferences;

    PushOrderCallback(MainActivity activity, int orderType, SharedPreferences preferences)
    {
        this.activity = activity;
        this.orderType = orderType;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(Order order)
    {
        // A null order does nothing at all, so the PushMessage preferences are kept.
        if(order != null)
        {
            Intent intent = null;
            // Types 4 and 1 open CalendarBookedActivity, with 4 also adding showRefuse. Type 3
            // opens MapChatActivity with only the order, 5 opens OrderFinishActivity, 2 shows a
            // dialog, and any other value starts nothing.
            if(orderType == 4)
            {
                intent = new Intent(activity.context, CalendarBookedActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("order_id", order.getId());
                intent.putExtra("showRefuse", true);
                // setFlags replaces the intent's flags. SINGLE_TOP reuses the target activity when
                // it is already on top of its task instead of stacking a copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            else if(orderType == 3)
            {
                intent = new Intent(activity.context, MapChatActivity.class);
                intent.putExtra("order", order);
            }
            else if(orderType == 5)
            {
                intent = new Intent(activity.context, OrderFinishActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("order_id", order.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            else if(orderType == 1)
            {
                intent = new Intent(activity.context, CalendarBookedActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("order_id", order.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            else if(orderType == 2)
            {
                // The msg text is read here, before clearPreferences runs below.
                String msg = preferences.getString("msg", "您有订单被取消");
                activity.showMessageDialog(msg);
            }

            if(intent != null)
            {
                activity.context.startActivity(intent);
            }
            activity.clearPreferences(activity.context, "PushMessage");
        }
    }

    @Override
    public void onFailure(String info)
    {
        activity.showToast("获取数据失败！");
    }
}
