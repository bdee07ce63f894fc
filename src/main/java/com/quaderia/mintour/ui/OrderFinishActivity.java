/*
 * Shows a finished order's details. initViews sets up the title bar, a loading view and the detail
 * TextViews, reads the Order passed as extra "order", and disables the chat button. setupView then
 * asks GuideApi for the schedule by the separate "order_id" extra, passes the reply to
 * OrderFinishDetailCallback, and attaches ChatWithCustomerListener to the button.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Order;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.widget.CircleImageView;
import com.quaderia.mintour.widget.TitleBar;

public class OrderFinishActivity extends BaseActivity {
	//订单时间
	TextView orderTimeText;
	//订单信息
	Order orderInfo;
	//约定时间
	TextView bookedTimeText;
	//服务地点
	TextView serviceAddressText;
	//服务时长
	TextView serviceTimeText;
	//收入（元）
	TextView incomeText;
	//头像
	CircleImageView avatarView;
	//昵称
	TextView nickText;
	
	TextView paymentStateText;
	//按钮
	Button chatButton;
	
	View loadingView;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_order_finish;
	}

	@Override
	public void initViews() {
		loadingView = createLoadingView(context);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_activity_order_finish);
		titleBar.setTitleText("订单详情");
		titleBar.setLeftImage(R.drawable.icon_back_white);
		titleBar.setLeftText("返回");
		titleBar.setLeftButtonClickListener(new OrderFinishBackListener(this));
		paymentStateText = (TextView) findViewById(R.id.payment_state_finish);
		// Read here, while loadOrder requests details by the separate "order_id" extra.
		orderInfo = (Order) getIntent().getSerializableExtra("order");
		//订单时间
		orderTimeText = (TextView) findViewById(R.id.tv_order_time_finish);
		//约定时间
		bookedTimeText = (TextView) findViewById(R.id.tv_booked_time_finish);
		//服务地点
		serviceAddressText = (TextView) findViewById(R.id.tv_service_position_finish);
		//服务时长
		serviceTimeText = (TextView) findViewById(R.id.tv_service_time_finish);
		//收入（元）
		incomeText = (TextView) findViewById(R.id.tv_income_finish);
		//头像
		avatarView = (CircleImageView) findViewById(R.id.civ_avatar_calendar_finish);
		//昵称
		nickText = (TextView) findViewById(R.id.tv_nick_calendar_finish);
		//按钮
		chatButton = (Button) findViewById(R.id.bn_calendar_finish);
		// Starts disabled, and nothing in this class turns it back on.
		chatButton.setEnabled(false);
	}

	@Override
	public void setupView(Bundle savedInstanceState) {
		
		loadOrder();
		chatButton.setOnClickListener(new ChatWithCustomerListener(this));
	}

	final void loadOrder() {
		// A missing extra reads as 0, and 0 skips the request, which leaves the fields as the
		// layout defines them.
		int orderId = getIntent().getIntExtra("order_id", 0);
		User user = MyApp.getInstance().getCurrentUser();
		if(orderId != 0){
			GuideApi api = MyApp.getInstance().getGuideApi();
			
			// Uses the current user's id and session id, so a null current user fails before the
			// request is sent.
			api.getScheduleInfo(user.getUserId(), user.getSessionId(), orderId, new OrderFinishDetailCallback(this));
		}
		
	}

}
