/*
 * Finishes the logged-in path of BaiduPushReceiver.handlePushMessage. Once GuideApi returns the
 * schedule's order, it calls the receiver's notify method that matches the stored message's
 * msgType. It passes the order with isLaunched true, so a tap opens the feature screen rather than
 * SplashActivity.
 */
package com.quaderia.mintour.reciver;

import android.content.Context;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.Order;

class OrderResultCallback implements DataCallbacks.DataCallback<Order> {

    final BaiduPushReceiver receiver;

    final BaiduPushReceiver.PushMessage message;

    final Context context;

    OrderResultCallback(BaiduPushReceiver receiver, BaiduPushReceiver.PushMessage pushMessage, Context context) {
        this.receiver = receiver;
        this.message = pushMessage;
        this.context = context;
    }


    @Override
    public void onSuccess(Order curOrder) {
        if (message.getMsgType().equals("ORDER_STARTED")) {
            receiver.notifyOrderStarted(context, message, curOrder, true);
        } else if (message.getMsgType().equals("ORDER_REFUSE_START")) {
            receiver.notifyOrderRefused(context, message, curOrder, true);
        } else if (message.getMsgType().equals("ORDER_PAID")) {
            receiver.notifyOrderPaid(context, message, curOrder, true);
        } else if (message.getMsgType().equals("ORDER_RESERVATION")) {
            receiver.notifyOrderReserved(context, message, curOrder, true);
        } else if (message.getMsgType().equals("ORDER_CANCELED")) {
            receiver.notifyOrderCanceled(context, message, curOrder, true);
        }
    }

    @Override
    public void onFailure(String msg) {

    }
}
