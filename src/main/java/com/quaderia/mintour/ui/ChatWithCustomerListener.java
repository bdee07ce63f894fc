package com.quaderia.mintour.ui;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.model.Consumer;

/**
 * Opens a chat with the order's customer.
 */
class ChatWithCustomerListener implements View.OnClickListener {
    final OrderFinishActivity activity;

    ChatWithCustomerListener(OrderFinishActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        Consumer consumer = activity.orderInfo.getConsumer();
        // Chat opens only when the customer, phone and nickname are all non-null. Otherwise the
        // click does nothing. The phone is passed as the chat user id.
        if (consumer != null) {
            String phone = consumer.getPhone();
            String name = consumer.getNickName();
            if (name != null && phone != null) {
                Intent chatIntent = new Intent(activity.context, ChatActivity.class);
                chatIntent.putExtra("customer_portrait", activity.orderInfo.getConsumer().getPortrait());
                chatIntent.putExtra("customer_id", activity.orderInfo.getConsumer().getId());
                chatIntent.putExtra("userId", phone);
                chatIntent.putExtra("nickname", name);
                activity.startActivity(chatIntent);
            }
        }
    }
}
