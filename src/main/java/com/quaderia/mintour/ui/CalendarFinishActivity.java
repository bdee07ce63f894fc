/*
 * Shows a finished schedule and requires the guide to grade the customer before leaving. Details
 * are fetched by order_id through CalendarFinishDetailCallback. The grade button starts
 * GradeActivity for a result, and a RESULT_OK reply sets graded and removes that button. Until
 * then, back only shows a reminder; afterwards it asks whether to return to the main screen.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.DialogUtil;
import com.quaderia.mintour.widget.CircleImageView;
import com.quaderia.mintour.widget.TitleBar;

public class CalendarFinishActivity extends BaseActivity {
    View loadingView;
    TitleBar titleBar;
    private boolean graded;
    TextView orderTimeView, bookedTimeView, positionView, serviceTimeView, incomeView;
    CircleImageView avatarView;
    TextView nickView;
    Button finishButton;
    Order order;
    private static int REQUEST_GRADE = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar_finish;
    }

    @Override
    public void initViews() {
        loadingView = createLoadingView(context);
        // graded gates onBackPressed; only onActivityResult with REQUEST_GRADE and RESULT_OK sets
        // it to true.
        graded = false;
        //titlebar初始化
        titleBar = (TitleBar) findViewById(R.id.titlebar_activity_calendar_finish);
        titleBar.setLeftText("完成");
        titleBar.setRightText("评分");
        titleBar.setRightButtonEnable(false);
        titleBar.setRightButtonClickListener(new CalendarFinishGradeListener(this));
        titleBar.setTitleText(MyApp.getAppTitle());
        titleBar.setLeftButtonClickListener(new CalendarFinishBackListener(this));
        //获取订单
        order = (Order) getIntent().getSerializableExtra("order");
        //订单时间
        orderTimeView = (TextView) findViewById(R.id.tv_order_time_finish);
        //预约时间
        bookedTimeView = (TextView) findViewById(R.id.tv_booked_time_finish);
        //服务地点
        positionView = (TextView) findViewById(R.id.tv_service_position_finish);
        //服务时间
        serviceTimeView = (TextView) findViewById(R.id.tv_service_time_finish);
        //收获
        incomeView = (TextView) findViewById(R.id.tv_income_finish);
        //客户头像
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar_calendar_finish);
        //客户昵称
        nickView = (TextView) findViewById(R.id.tv_nick_calendar_finish);
        //完成
        finishButton = (Button) findViewById(R.id.bn_calendar_finish);
        // The finish button starts disabled; its click listener is attached in setupView.
        finishButton.setEnabled(false);
    }

    final void gotoGrade() {
        Intent gradeIntent = new Intent(context, GradeActivity.class);
        // Requires order and its consumer to be non-null; these four extras are what GradeActivity
        // receives about the customer and schedule.
        String customer_name = order.getConsumer().getCustomerName();
        String customer_portrait = order.getConsumer().getPortrait();
        int customer_id = order.getConsumer().getUserId();
        int schedule_id = order.getId();
        gradeIntent.putExtra("customer_name", customer_name);
        gradeIntent.putExtra("customer_portrait", customer_portrait);
        gradeIntent.putExtra("customer_id", customer_id);
        gradeIntent.putExtra("schedule_id", schedule_id);
        // REQUEST_GRADE (2) ties the returning result to the check in onActivityResult.
        startActivityForResult(gradeIntent, REQUEST_GRADE);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        loadOrder();
        finishButton.setOnClickListener(new CalendarFinishChatListener(this));
    }

    /**
     * 获取订单信息
     */
    final void loadOrder() {
        int order_id = getIntent().getIntExtra("order_id",0);
        // The current user is read before the order_id check but is used only when order_id is
        // non-zero.
        User user = MyApp.getInstance().getCurrentUser();
        if (order_id != 0)
            MyApp.getInstance().getGuideApi().getScheduleInfo(user.getUserId(), user.getSessionId(), order_id, new CalendarFinishDetailCallback(this));
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: before grading, back only shows a reminder; after
        // grading, it shows a confirm dialog whose two listeners decide what happens.
        if (!graded) {
            showMessageDialog("服务已结束，请对客户进行评分");
            return;
        }
        DialogUtil.createDialogWithTwoButtons(context, "提醒",
                "服务已结束，返回主界面？", "确定", "取消", new CalendarFinishHomeListener(this), new CalendarFinishDismissListener(this)).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //启动评分成功后，将评分按钮设置为不可点击
        if (requestCode == REQUEST_GRADE && resultCode == Activity.RESULT_OK) {
            graded = true;
            titleBar.setRightButtonEnable(false);
            titleBar.setRightText("");
        }
    }

}
