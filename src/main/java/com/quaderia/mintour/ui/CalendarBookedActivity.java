/*
 * Shows one booked schedule to the guide and lets them contact the customer or apply to start the
 * service on the booked day. The starting order, status and apply flag come from the launching
 * Intent. setupView then fetches fresh details by order_id through CalendarBookedDetailCallback.
 * bindOrder fills the views, and at order state 4 it broadcasts to the calendar screen and opens
 * MapChatActivity. A refusal, arriving either as the showRefuse extra or as a broadcast to
 * ShowRefuseReceiver, brings up a dialog offering to reapply.
 */
package com.quaderia.mintour.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Consumer;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.DateUtil;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.widget.CircleImageView;
import com.quaderia.mintour.widget.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class CalendarBookedActivity extends BaseActivity implements View.OnClickListener {

    Button contactButton;
    Button startButton;
    Order order;
    private TitleBar titleBar;
    View loadingView;
    private TextView orderTimeView, bookedTimeView,positionView;
    private CircleImageView avatarView;
    private TextView nickView;
    private int status;
    /**
     * Whole days between the booked date and today from DateUtil.daysBetween in bindOrder; it
     * keeps its previous value (initially 0) when the date has a -1 part or the computation
     * throws.
     */
    int serviceDays;
    /**
     * Read from the apply_enable extra; together with status 2 it makes setupView show the waiting
     * text and disable the start button.
     */
    private boolean applyEnabled = false;
    private GuideApi apiClient;
    private ShowRefuseReceiver refuseReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_booked;
    }

    @Override
    public void initViews() {
        //等待框
        loadingView = createLoadingView(context);
        refuseReceiver = new ShowRefuseReceiver();
        //联系客户按钮
        contactButton = (Button) findViewById(R.id.btn_contract_activity_booked);
        contactButton.setOnClickListener(this);
        //titlebar初始化
        titleBar = (TitleBar) findViewById(R.id.titlebar_activity_calendar_booked);
        titleBar.setTitleText(MyApp.getAppTitle());
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setLeftText("返回");
        titleBar.setLeftButtonClickListener(new CalendarBookedBackListener(this));

        //获取订单、status和apply_enable
        order = (Order) getIntent().getSerializableExtra("order");
        // The extra key is read as "starus"; -100 stands for an absent status.
        status = getIntent().getIntExtra("starus", -100);
        applyEnabled = getIntent().getBooleanExtra("apply_enable",false);
        //订单时间
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        //预约时间
        bookedTimeView = (TextView) findViewById(R.id.tv_booked_time);
        //服务地点
        positionView = (TextView) findViewById(R.id.tv_service_position);
        //客户头像
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar_calendar_booked);
        //客户昵称
        nickView = (TextView) findViewById(R.id.tv_nick_calendar_booked);
        //申请开始服务按钮
        startButton = (Button) findViewById(R.id.start_calendar_booked);
        //联系客户按钮,默认不可用
        contactButton.setEnabled(false);
        //申请开始服务
        startButton.setOnClickListener(this);
        // Paired with unregisterReceiver in onDestroy; a broadcast with exactly this action string
        // opens the refusal dialog while the activity exists.
        registerReceiver(refuseReceiver, new IntentFilter("com.quaderia.mintour.ui.CalendarBookedActivity.ShowRefuseDialogReciver"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refuseReceiver);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        loadOrder();
        // Only status 2 with apply_enable set puts the start button into its waiting, disabled
        // state; any other combination leaves it clickable.
        if(status!=-100&&status == 2) {
            if (applyEnabled) {
                startButton.setText("等待对方回应...");
                startButton.setEnabled(false);
            }
        }
        // Lets a launching Intent open this screen with the refusal dialog already shown.
        boolean showRefuse=getIntent().getBooleanExtra("showRefuse",false);
        if(showRefuse){
            showRefuseDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(getClass().getName(),"onResume"+getIntent().hashCode());
    }

    private void showRefuseDialog(){
        DialogUtil.createDialogWithTwoButtons(context, "提示", "对方拒绝开始服务！",
                "重新申请", "取消", new CalendarBookedReapplyListener(this), new CalendarBookedDismissListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        //申请开始服务
        if (v == startButton) {
            int scYear = order.getYear();
            int scMonth = order.getMonth();
            int scday = order.getDay();

            Calendar nowCal = Calendar.getInstance();

            // Calendar.MONTH is zero-based while the order stores months from 1, hence the +1; for
            // example, an order month of 3 matches a Calendar.MONTH value of 2.
            boolean rightTime =
                    nowCal.get(Calendar.YEAR) == scYear &&
                    nowCal.get(Calendar.MONTH) + 1 == scMonth &&
                    nowCal.get(Calendar.DAY_OF_MONTH) == scday;

            if(!rightTime){
                showToast("只能申请开始当天的服务！");
            }else {
                applyService();
            }

        }
        //联系客户
        if (v == contactButton) {
            Consumer consumer = order.getConsumer();
            if (consumer != null) {
                // The IM user id becomes the chat peer id and the customer name its nickname; if
                // either is null, the tap does nothing.
                String email = consumer.getImUserId();
                String phone = consumer.getCustomerName();
                if (phone != null && email != null) {

                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("customer_portrait", order.getConsumer().getPortrait());
                    intent.putExtra("customer_id", order.getConsumer().getUserId());
                    intent.putExtra("userId", email);
                    intent.putExtra("nickname", phone);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * The button is disabled with the waiting text before the request so it cannot be tapped
     * again; with no current user the request is skipped and the button stays disabled.
     */
    final void applyService(){
        startButton.setText("等待对方回应...");
        startButton.setEnabled(false);
        // The GuideApi client is created on the first apply and reused afterwards.
        if (apiClient == null)
            apiClient = new GuideApi(context);
        User user = MyApp.getInstance().getCurrentUser();
        if (user != null)
            apiClient.applyForStartService(user.getUserId(), user.getSessionId(), order.getId(), new CalendarBookedApplyCallback(this));
    }


    final void loadOrder() {
        // An order_id of 0 means no id was passed, so no details are fetched.
        int order_id = getIntent().getIntExtra("order_id",0);
        if(order_id!=0) {
            User user = MyApp.getInstance().getCurrentUser();
            MyApp.getInstance().getGuideApi().getScheduleInfo(user.getUserId(), user.getSessionId(), order_id, new CalendarBookedDetailCallback(this));
        }

    }



    public class ShowRefuseReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            showRefuseDialog();
        }
    }

    void bindOrder(Order order){
        // At state 4 the calendar screen gets a broadcast with the schedule date and
        // MapChatActivity is opened for this order; the remaining views below are still filled.
        if (order.getState() == 4) {
            //以广播形式通知所有监听器
            Intent cfIntent = new Intent("com.quaderia.mintour.ui.fragment.CalendarFragment");
            cfIntent.putExtra("OrderState", "HadStart");
            //服务日期 yyyy-MM-dd
            cfIntent.putExtra("date", order.getScheduleDate());
            context.sendBroadcast(cfIntent);

            Intent intent = new Intent(context, MapChatActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        }

        // A -1 in year, month or day skips the day count; both strings are built without zero
        // padding in year-month-day order before being passed to DateUtil.daysBetween.
        if(order.getYear()!=-1&&order.getMonth()!=-1&&order.getDay()!=-1) {
            String timeString = order.getYear() + "-" + order.getMonth() + "-" + order.getDay();
            Calendar nowCal = Calendar.getInstance();
            String timeNow = nowCal.get(Calendar.YEAR) + "-" + (nowCal.get(Calendar.MONTH) + 1) + "-" +
                    nowCal.get(Calendar.DAY_OF_MONTH);


            try {
                long days = DateUtil.daysBetween(timeString, timeNow);
                serviceDays = (int) days;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 等待对方回应时保留按钮文字
        if (startButton.isEnabled())
            setStartButtonText(serviceDays);
        // The order time line is written only when the order has one.
        if (order.getOrderTime() != null)
            orderTimeView.setText("下单时间：" + order.getOrderTime());
        bookedTimeView.setText(order.getYear()+"年"+order.getMonth()+"月"+order.getDay()+"日");
        positionView.setText(order.getPlace());

        if (order.getConsumer() != null) {
            String address = order.getConsumer().getPortrait();
            if (address != null) {
                Picasso.with(context).load(address).error(R.drawable.default_persion_small)
                        .placeholder(R.drawable.default_persion_small).into(avatarView);
            }

            nickView.setText(order.getConsumer().getCustomerName());
        }
    }

    /**
     * Shows the day count in brackets only when the argument is positive; the text prints the
     * serviceDays field, which is the value bindOrder passes in.
     */
    void setStartButtonText(int days){
        if(days>0){
            startButton.setText("申请开始服务("+serviceDays+")");
        }else {
            startButton.setText("申请开始服务");
        }
    }
}
