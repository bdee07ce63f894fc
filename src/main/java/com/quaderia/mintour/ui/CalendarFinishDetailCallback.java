/*
 * Fills the finished-order screen once its order details load, then enables the finish and
 * title-bar right buttons and removes the loading view. On failure a reload view lets the user
 * repeat the load.
 */
package com.quaderia.mintour.ui;

import android.widget.Toast;

import com.quaderia.mintour.R;
import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;
import com.squareup.picasso.Picasso;

class CalendarFinishDetailCallback implements DataCallbacks.DataCallback<Order> {
    final CalendarFinishActivity activity;
    CalendarFinishDetailCallback(CalendarFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Order order)
    {
        activity.order = order;

        // If the order has no order time, the order-time row keeps its previous text.
        if (activity.order.getOrderTime() != null) {
            activity.orderTimeView.setText("下单时间：" + activity.order.getOrderTime());
        }

        activity.bookedTimeView.setText(activity.order.getYear() + "年" + activity.order.getMonth() + "月" + activity.order.getDay() + "日");
        activity.positionView.setText(activity.order.getPlace());
        activity.serviceTimeView.setText(activity.order.getServiceTime());
        // Money is divided by 100 as a double, so a value of 12345 shows as "RMB 123.45".
        activity.incomeView.setText("RMB " + activity.order.getMoney() / 100.0D);

        // Without a consumer, the avatar and nickname keep their previous content; a null portrait
        // skips image loading but the nickname is still set.
        if (activity.order.getConsumer() != null) {
            String str = activity.order.getConsumer().getPortrait();
            if (str != null) {
                Picasso.with(activity.context)
                        .load(str)
                        .error(R.drawable.default_persion_small)
                        .placeholder(R.drawable.default_persion_small)
                        .into(activity.avatarView);
            }

            activity.nickView.setText(activity.order.getConsumer().getCustomerName());
        }
        // These actions are enabled here, after the order fields are set, so their handlers can
        // read activity.order.
        activity.finishButton.setEnabled(true);
        activity.titleBar.setRightButtonEnable(true);
        activity.rootContainer.removeView(activity.loadingView);
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity.context, "获取订单详情失败！", Toast.LENGTH_SHORT).show();
        activity.ShowReLoadView(new CalendarFinishReloadCallback(this));
    }
}
