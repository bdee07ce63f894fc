/*
 * Receives push broadcasts, keeps the push registration id in VolleyRequester.pushToken, and turns
 * order-event payloads into system notifications plus calendar-refresh broadcasts. onReceive
 * dispatches on the intent action, and the actions that carry a payload pass it to
 * handlePushMessage, which parses the JSON into a PushMessage. With a logged-in user it fetches
 * the schedule's order through GuideApi, and OrderResultCallback then calls back into the notify
 * methods with isLaunched true. Without a user it notifies at once with isLaunched false, so taps
 * go through SplashActivity, and it records the event in the "PushMessage" preferences. messageId
 * and extras are instance state set in onReceive and read later, when showNotification runs.
 */
package com.quaderia.mintour.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.b.f;

import com.quaderia.mintour.R;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.ui.CalendarBookedActivity;
import com.quaderia.mintour.ui.MainActivity;
import com.quaderia.mintour.ui.MapChatActivity;
import com.quaderia.mintour.ui.OrderFinishActivity;
import com.quaderia.mintour.ui.SplashActivity;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;
import com.quaderia.mintour.util.GuideApi;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends BroadcastReceiver {
    /**
     * Set from the extras on every onReceive. showNotification, reached directly or through
     * OrderResultCallback, reads it from this field rather than taking it as a parameter.
     */
    private int messageId;
    private Bundle extras;
    private String extraData;
    /**
     * Looked up again on every showNotification call, so this field only holds the most recent
     * lookup.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        extras = intent.getExtras();
        // extraData is the string later handed to handlePushMessage, where it is parsed as JSON.
        // It is read up front for every action, including the ones that ignore it.
        extraData = extras.getString(f.w);
        Logger.logError("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(extras));
        messageId = extras.getInt(f.x);

        // Registration branch: the id is stored in the static VolleyRequester.pushToken. If nobody
        // is logged in, a broadcast with status true goes to the action named after
        // SplashActivity's login receiver.
        if (f.b.equals(intent.getAction())) {
            String regId = extras.getString(f.l);
            Logger.logInfo("JPush", "[MyReceiver] 接收Registration Id : " + regId);
            VolleyRequester.pushToken = regId;
            if (MyApp.getInstance().getCurrentUser() == null) {
                Intent loginIntent = new Intent("com.quaderia.mintour.ui.SplashActivity.MyLoginReciver");
                loginIntent.putExtra("status", true);
                context.sendBroadcast(loginIntent);
            }
        } else if (f.e.equals(intent.getAction())) {
            // Custom-message branch: extraData is what gets parsed, not the message text logged
            // here.
            Logger.logInfo("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + extras.getString(f.t));
            //handle the push message you define
            handlePushMessage(context, extraData);
        } else if (f.f.equals(intent.getAction())) {
            Logger.logInfo("JPush", "[MyReceiver] 接收到推送下来的通知");

            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + messageId);
            // Handled exactly like a custom message, so an order event leads to the same app
            // notification whichever of the two actions delivers it.
            handlePushMessage(context, extraData);
        } else if (f.g.equals(intent.getAction())) {
            // Opening is only logged here. The app's own notifications navigate through the
            // PendingIntent built in showNotification.
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
            // Any other action falls back to f.d for the value stored in VolleyRequester.pushToken.
            String regId = f.d(context.getApplicationContext());
            VolleyRequester.pushToken = regId;
        }

    }

    /**
     * 处理收到的消息
     * @param msg
     */
    public void handlePushMessage(Context context, String msg) {
        Logger.logError(getClass().getName(), "收到消息了。onMessage：" + msg + " --- ");
        // A payload that is not JSON, or that lacks msg_type, schedule_date or service_area,
        // throws inside parsePushMessage. It is caught below, and no notification is shown and no
        // state is saved.
        try {
            final PushMessage pushMessage = parsePushMessage(msg);
            final User user = MyApp.getInstance().getCurrentUser();
            if (user != null) {
                // Logged in: the order for the schedule is fetched first. OrderResultCallback then
                // picks the notify method by msgType, with isLaunched true, so a tap opens the
                // feature screen with the order attached.
                new GuideApi(context).getScheduleInfo(user.getUserId(), user.getSessionId(), pushMessage.getScheduleId(), new OrderResultCallback(this, pushMessage, context));
            } else {
                // Not logged in: notify at once with no order, then record the event in
                // preferences. The option saved equals the notification id used by the matching
                // notify method; for example ORDER_RESERVATION posts id 1 and saves option 1. Any
                // other msgType is ignored.
                if (pushMessage.getMsgType().equals("ORDER_STARTED")) {
                    notifyOrderStarted(context, pushMessage, null, false);
                    saveMessageState(context, "PushMessage", true, pushMessage.getScheduleId(), 3, pushMessage.getMessageContent(), pushMessage.getScheduleDate());
                } else if (pushMessage.getMsgType().equals("ORDER_REFUSE_START")) {
                    notifyOrderRefused(context, pushMessage, null, false);
                    saveMessageState(context, "PushMessage", true, pushMessage.getScheduleId(), 4, pushMessage.getMessageContent(), pushMessage.getScheduleDate());
                } else if (pushMessage.getMsgType().equals("ORDER_PAID")) {
                    notifyOrderPaid(context, pushMessage, null, false);
                    saveMessageState(context, "PushMessage", true, pushMessage.getScheduleId(), 5, pushMessage.getMessageContent(), pushMessage.getScheduleDate());
                } else if (pushMessage.getMsgType().equals("ORDER_RESERVATION")) {
                    notifyOrderReserved(context, pushMessage, null, false);
                    saveMessageState(context, "PushMessage", true, pushMessage.getScheduleId(), 1, pushMessage.getMessageContent(), pushMessage.getScheduleDate());
                } else if (pushMessage.getMsgType().equals("ORDER_CANCELED")) {
                    notifyOrderCanceled(context, pushMessage, null, false);
                    saveMessageState(context, "PushMessage", true, pushMessage.getScheduleId(), 2, pushMessage.getMessageContent(), pushMessage.getScheduleDate());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void saveMessageState(Context context, String name, boolean state, int id, int option, String msg, String date) {
        // A single slot in the preferences: every key is rewritten on each call, so only the
        // latest event is kept. commit writes synchronously before the method returns.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("haveMessage", state);
        editor.putInt("Order_id", id);
        editor.putInt("option", option);
        editor.putString("msg", msg);
        editor.putString("date", date);
        editor.commit();
    }

    /**
     * isLaunched true, the logged-in path, makes a tap open MapChatActivity; otherwise
     * SplashActivity opens. The HadStart calendar broadcast is sent even when showNotification
     * posts nothing.
     */
    void notifyOrderStarted(Context context, PushMessage pushMessage, Order curOrder, boolean isLaunched) {
        Intent orderIntent;
        if (isLaunched) {
            orderIntent = new Intent(context, MapChatActivity.class);
        } else {
            orderIntent = new Intent(context, SplashActivity.class);
        }
        Logger.logDebug(getClass().getName(), "order:" + curOrder);
        if (curOrder != null)
            orderIntent.putExtra("order", curOrder);
        showNotification(context, orderIntent, "用户接受您的申请", 3, pushMessage.getScheduleId());

        Intent calendarIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
        calendarIntent.putExtra("OrderState", "HadStart");
        calendarIntent.putExtra("date", pushMessage.getScheduleDate());
        context.sendBroadcast(calendarIntent);
    }

    /**
     * Besides the notification, this method also signals CalendarBookedActivity's refuse-dialog
     * receiver. The showRefuse extra tells the opened screen to show the refusal.
     */
    final void notifyOrderRefused(Context context, PushMessage pushMessage, Order curOrder, boolean isLaunched) {
        Intent orderIntent;
        if (isLaunched) {
            orderIntent = new Intent(context, CalendarBookedActivity.class);
        } else {
            orderIntent = new Intent(context, SplashActivity.class);
        }
        if (curOrder != null) {
            orderIntent.putExtra("order", curOrder);
            orderIntent.putExtra("order_id", curOrder.getId());
        }

        orderIntent.putExtra("showRefuse", true);
        // SINGLE_TOP lets an instance already at the top receive the intent instead of a second
        // copy being stacked.
        orderIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        showNotification(context, orderIntent, "用户拒绝开始", 4, pushMessage.getScheduleId());
        context.sendBroadcast(new Intent("com.quaderia.mintour.ui.CalendarBookedActivity.ShowRefuseDialogReciver"));

        Intent calendarIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
        calendarIntent.putExtra("OrderState", "HadRefuse");
        calendarIntent.putExtra("date", pushMessage.getScheduleDate());
        context.sendBroadcast(calendarIntent);
    }

    /**
     * Builds an auto-cancelling notification that opens orderIntent. The option, from 1 to 5, is
     * the notification id, so a newer event of the same kind replaces the older one: two
     * reservations leave one notification with id 1.
     */
    private void showNotification(Context context, Intent orderIntent, String content, int option, int scheduleId) {
        // The schedule id is the request code: each order's notification keeps its own intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, scheduleId, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.setAutoCancel(true).setContentTitle("敏兔导购").setContentText(content).setDefaults(Notification.DEFAULT_ALL).
                setSmallIcon(R.drawable.ic_launcher).setContentIntent(pendingIntent).build();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled in MyApp, nothing is posted or cancelled, but callers still
        // send their calendar broadcasts.
        if (MyApp.getInstance().isNotificationEnabled()) {
            notificationManager.notify(option, notification);
            // drop the notification JPush posted for this message
            notificationManager.cancel(messageId);
        }
    }

    /**
     * Same shape as notifyOrderRefused, but with showRefuse false, notification id 1, state
     * HadOrdered and no refuse-dialog broadcast.
     */
    final void notifyOrderReserved(Context context, PushMessage pushMessage, Order curOrder, boolean isLaunched) {
        Intent orderIntent;
        if (isLaunched) {
            orderIntent = new Intent(context, CalendarBookedActivity.class);
        } else {
            orderIntent = new Intent(context, SplashActivity.class);
        }
        if (curOrder != null) {
            orderIntent.putExtra("order", curOrder);
            orderIntent.putExtra("order_id", curOrder.getId());
        }

        orderIntent.putExtra("showRefuse", false);
        orderIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        showNotification(context, orderIntent, "您有档期被预约", 1, pushMessage.getScheduleId());
        Intent calendarIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
        calendarIntent.putExtra("OrderState", "HadOrdered");
        calendarIntent.putExtra("date", pushMessage.getScheduleDate());
        context.sendBroadcast(calendarIntent);
    }

    /**
     * curOrder is not used here. The tap intent carries only the payload's alert text under
     * cacelMessage, and the calendar broadcast goes out before the notification rather than after
     * it.
     */
    final void notifyOrderCanceled(Context context, PushMessage pushMessage, Order curOrder, boolean isLaunched) {
        Intent orderIntent;
        if (isLaunched) {
            orderIntent = new Intent(context, MainActivity.class);
        } else {
            orderIntent = new Intent(context, SplashActivity.class);
        }
        orderIntent.putExtra("cacelMessage", pushMessage.getMessageContent());
        Intent calendarIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
        calendarIntent.putExtra("OrderState", "HadCancel");
        calendarIntent.putExtra("date", pushMessage.getScheduleDate());
        context.sendBroadcast(calendarIntent);
        showNotification(context, orderIntent, "您有档期被取消预约", 2, pushMessage.getScheduleId());
    }

    /**
     * On the logged-in path a tap opens OrderFinishActivity with the order. The calendar is told
     * HadFinished for the schedule date.
     */
    final void notifyOrderPaid(Context context, PushMessage pushMessage, Order curOrder, boolean isLaunched) {
        Intent orderIntent;
        if (isLaunched) {
            orderIntent = new Intent(context, OrderFinishActivity.class);
        } else {
            orderIntent = new Intent(context, SplashActivity.class);
        }
        if (curOrder != null) {
            orderIntent.putExtra("order", curOrder);
            orderIntent.putExtra("order_id", curOrder.getId());
        }

        orderIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        showNotification(context, orderIntent, "用户已支付", 5, pushMessage.getScheduleId());
        Intent calendarIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
        calendarIntent.putExtra("OrderState", "HadFinished");
        calendarIntent.putExtra("date", pushMessage.getScheduleDate());
        context.sendBroadcast(calendarIntent);
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Each key is read with the type it holds: f.x as an int, f.k_2 as a boolean, f.w as a
            // JSON string whose members are listed one by one, and every other key as a string.
            if (key.equals(f.x)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(f.k_2)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(f.w)) {
                // An empty payload adds nothing to the text. A payload that isn't a JSON object
                // only logs an error, and the remaining keys still print.
                if (bundle.getString(f.w).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(f.w));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private PushMessage parsePushMessage(String msg) throws JSONException {
        // msg_type, schedule_date and service_area are required and throw JSONException when
        // absent. aps, badge, schedule_id, order_status and payment_status are optional and leave
        // their fields null or 0.
        JSONObject jsonMessage = new JSONObject(msg);
        PushMessage pushMessage = new PushMessage();
        if (!jsonMessage.isNull("aps")) {
            // When aps is present, it must hold both alert and sound. alert becomes the message
            // content used by notifyOrderCanceled and saveMessageState.
            JSONObject aps = jsonMessage.getJSONObject("aps");

            pushMessage.setMessageContent(aps.getString("alert"));
            pushMessage.setSound(aps.getString("sound"));
            if (!aps.isNull("badge")) {
                pushMessage.setBadge(aps.getInt("badge"));
            }
        }

        pushMessage.setMsgType(jsonMessage.getString("msg_type"));
        if (!jsonMessage.isNull("schedule_id")) {
            // Without schedule_id the value stays 0, and that 0 is what handlePushMessage passes
            // to getScheduleInfo.
            pushMessage.setScheduleId(jsonMessage.getInt("schedule_id"));
        }
        pushMessage.setScheduleDate(jsonMessage.getString("schedule_date"));
        pushMessage.setServiceArea(jsonMessage.getString("service_area"));

        if (!jsonMessage.isNull("order_status")) {
            pushMessage.setOrderStatus(jsonMessage.getInt("order_status"));
        }

        if (!jsonMessage.isNull("payment_status")) {
            pushMessage.setPaymentStatus(jsonMessage.getInt("payment_status"));
        }

        Logger.logError("pushMessage", pushMessage.toString());
        return pushMessage;
    }

    // Fields of a push payload
    public static class PushMessage implements Serializable {

        /**
         * Only messageContent, msgType, scheduleId and scheduleDate have getters. The other fields
         * are set by parsePushMessage and only surface through toString.
         */
        private String messageContent;
        private String sound;
        private int badge;
        private String msgType;
        private int scheduleId;
        private String scheduleDate;
        private String serviceArea;
        private int orderStatus;
        private int paymentStatus;

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public int getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getScheduleDate() {
            return scheduleDate;
        }

        public void setScheduleDate(String scheduleDate) {
            this.scheduleDate = scheduleDate;
        }

        public void setServiceArea(String serviceArea) {
            this.serviceArea = serviceArea;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPaymentStatus(int paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        @Override
        public String toString() {
            // Printed by parsePushMessage's log. The labels use the payload's own snake_case key
            // names.
            return "PushMessage{" +
                    "message_content='" + messageContent + '\'' +
                    ", sound='" + sound + '\'' +
                    ", badge=" + badge +
                    ", msg_type='" + msgType + '\'' +
                    ", schedule_id=" + scheduleId +
                    ", schedule_date='" + scheduleDate + '\'' +
                    ", service_area='" + serviceArea + '\'' +
                    ", order_status=" + orderStatus +
                    ", payment_status=" + paymentStatus +
                    '}';
        }
    }

}
