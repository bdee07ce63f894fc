/*
 * Fills OrderFinishActivity with a loaded order. On success it stores the order, writes the date,
 * place, service time, income and customer fields into views, sets payment and chat visibility,
 * and removes the loading view. On failure it shows a toast and a reload view whose retry calls
 * loadOrder again.
 */
package com.quaderia.mintour.ui;

import android.view.View;
import android.widget.Toast;

import com.quaderia.mintour.R;
import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;
import com.squareup.picasso.Picasso;

class OrderFinishDetailCallback implements DataCallbacks.DataCallback<Order> {
    final OrderFinishActivity activity;

    OrderFinishDetailCallback(OrderFinishActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onSuccess(Order order) {
        // The order is stored on the activity first, because ChatWithCustomerListener reads
        // orderInfo when the chat button is pressed.
        activity.orderInfo = order;
        if (activity.orderInfo.getOrderTime() != null) {
            activity.orderTimeText.setText("下单时间：" + activity.orderInfo.getOrderTime());
        }
        // The booked date is built by concatenating year, month and day with their Chinese
        // markers, exactly as the getters return them.
        activity.bookedTimeText.setText(
                activity.orderInfo.getYear() + "年" + activity.orderInfo.getMonth() + "月" + activity.orderInfo.getDay() + "日"
        );
        activity.serviceAddressText.setText(activity.orderInfo.getPlace());
        activity.serviceTimeText.setText(activity.orderInfo.getServiceTime());
        // Money is kept in hundredths and divided by 100.0 for display. For example, 12345 shows
        // "RMB 123.45" and 1000 shows "RMB 10.0".
        activity.incomeText.setText("RMB " + activity.orderInfo.getMoney() / 100.0);
        if (activity.orderInfo.getConsumer() != null) {
            String portraitUrl = activity.orderInfo.getConsumer().getPortrait();
            if (portraitUrl != null) {
                // Picasso shows the default small avatar while loading and on error. Without a
                // portrait URL, the view keeps what it already had.
                Picasso.with(activity.context)
                        .load(portraitUrl)
                        .error(R.drawable.default_persion_small)
                        .placeholder(R.drawable.default_persion_small)
                        .into(activity.avatarView);
            }
            activity.nickText.setText(activity.orderInfo.getConsumer().getNickName());
        }
        // Pay status 2 shows the paid label and hides the chat button. Any other status hides
        // the label and shows the chat button enabled.
        if (activity.orderInfo.getPayStatus() == 2) {
            activity.paymentStateText.setText("已支付");
            activity.paymentStateText.setVisibility(View.VISIBLE);
            activity.chatButton.setVisibility(View.GONE);
        } else {
            activity.paymentStateText.setVisibility(View.GONE);
            activity.chatButton.setEnabled(true);
            activity.chatButton.setVisibility(View.VISIBLE);
        }
        // The loading view is removed last, so it covers the screen until every field is filled.
        activity.rootContainer.removeView(activity.loadingView);
    }

    @Override
    public void onFailure(String error) {
        Toast.makeText(activity.context, "获取订单详情失败！", Toast.LENGTH_SHORT).show();
        // The retry goes through ReloadRetryCallback, which calls loadOrder on this same activity.
        activity.ShowReLoadView(new ReloadRetryCallback(this));
    }
}
