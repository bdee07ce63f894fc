/*
 * Opens a chat with the order's consumer when the chat button is clicked. The chat screen receives
 * the consumer's portrait, user id, IM user id, and customer name as its nickname.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.model.Consumer;

class CalendarFinishChatListener implements View.OnClickListener {
    final CalendarFinishActivity activity;
    CalendarFinishChatListener(CalendarFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Consumer consumer = activity.order.getConsumer();


        if (consumer != null) {
            String u_id = consumer.getImUserId();
            String u_phone = consumer.getCustomerName();

            // If either the IM user id or the customer name is null, the click does nothing,
            // because both are needed as chat extras.
            if (u_phone != null && u_id != null ) {
                Intent intent = new Intent(activity.context, ChatActivity.class);
                intent.putExtra("customer_portrait", activity.order.getConsumer().getPortrait());
                intent.putExtra("customer_id", activity.order.getConsumer().getUserId());
                intent.putExtra("userId",u_id);
                intent.putExtra("nickname",u_phone);
                activity.startActivity(intent);
            }
        }
    }
}
