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
        // Chat opens only when the customer, chat id and nickname are all non-null. Otherwise the
        // click does nothing. The chat id is passed as the chat user id.
        if (consumer != null) {
            String imUserId = consumer.getImUserId();
            String name = consumer.getNickName();
            if (name != null && imUserId != null) {
                Intent chatIntent = new Intent(activity.context, ChatActivity.class);
                chatIntent.putExtra("customer_portrait", activity.orderInfo.getConsumer().getPortrait());
                chatIntent.putExtra("customer_id", activity.orderInfo.getConsumer().getId());
                chatIntent.putExtra("userId", imUserId);
                chatIntent.putExtra("nickname", name);
                activity.startActivity(chatIntent);
            }
        }
    }
}
