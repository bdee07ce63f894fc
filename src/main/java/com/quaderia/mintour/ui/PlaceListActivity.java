/*
 * Schedule screen for one day, opened with "year", "month", "day" and "item_state" extras. When
 * item_state is 0 it is in cancel mode and loads only the booked places through
 * queryScheduleMonths; otherwise it loads every supported service area. Both replies go to
 * callbacks that hold this activity. List taps go to PlaceItemClickListener, the submit button
 * goes to ScheduleSaveListener, and the plus and minus buttons change a day count that starts at
 * 1.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.PlaceAdapter;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.PlaceItem;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 档期页面
 * 
 */

public class PlaceListActivity extends BaseActivity {
	private TitleBar titleBar;
	private ListView listView;
	List<PlaceItem> places;
	PlaceAdapter placeAdapter;
	Button submitButton;
	private String month;
	private String day;
	int year;
	int itemState;
	ProgressBar progressBar;
	private ImageButton increaseButton; 
	private ImageButton decreaseButton; 
	TextView dayCountText;
	/**
	 * These three are read when the activity is constructed, so a current user must exist before
	 * the screen opens or construction fails.
	 */
	GuideApi scheduleService = MyApp.getInstance().getGuideApi();
	int userId = MyApp.getInstance().getCurrentUser().getUserId();
	String userKey = MyApp.getInstance().getCurrentUser().getSessionId();
	
	/**
	 * Starts empty each time the screen is created.
	 */
	List<String> chosenPlaces = new ArrayList<String>();
	
	int monthValue = 0;
	int dayValue = 0;
	//默认1天
	int dayCount = 1;
	/**
	 * Filled from the "schedule_id" extra only in cancel mode; otherwise it stays 0.
	 */
	int scheduleId;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_place_list;
	}

	@Override
	public void initViews() {
		progressBar = this.createProgressBar(context, null, 0);
		progressBar.setVisibility(View.VISIBLE);
		titleBar = (TitleBar) findViewById(R.id.tb_activity_place_list);
		listView = (ListView) findViewById(R.id.lv_activity_place_list);
		submitButton = (Button) findViewById(R.id.button_activity_place_list);
		itemState = getIntent().getExtras().getInt("item_state");
		
		year = getIntent().getExtras().getInt("year");
		month = getIntent().getExtras().getString("month");
		day = getIntent().getExtras().getString("day");
		// Month and day arrive as strings and are parsed for the query, e.g. "07" becomes 7; a
		// non-numeric string throws NumberFormatException.
		monthValue = Integer.valueOf(month);
		dayValue = Integer.valueOf(day);
		placeAdapter = new PlaceAdapter(context);
		
		//为0的时候是显示取消档期
		if(itemState != 0){
			submitButton.setText(R.string.arrange_calendar);
			//不为0的时候，加载所有的档期
			loadServiceAreas();
		}else{
			submitButton.setText(R.string.cancel_calendar);
			
			//为0的时候，只加载已预档的档期
			scheduleId = getIntent().getExtras().getInt("schedule_id");
			
			loadPlaces();
		}
		// Disabled in both modes, and nothing in initViews turns it back on.
		submitButton.setEnabled(false);
		//档期的数量-
		decreaseButton = (ImageButton) findViewById(R.id.bn_decrease);
		//档期的数量+
		increaseButton = (ImageButton) findViewById(R.id.bn_increase);
		//显示档期的天数
		dayCountText = (TextView) findViewById(R.id.txt_days_num);
		// Concatenated with "" so setText gets a String, since an int would be taken as a resource
		// id.
		dayCountText.setText(""+dayCount);
		increaseButton.setOnClickListener(new DaysIncreaseListener(this));
		decreaseButton.setOnClickListener(new DaysDecreaseListener(this));
		
	}

	
	@Override
	public void setupView(Bundle savedInstanceState) {
		
		titleBar.setLeftImage(R.drawable.icon_back_white);
		titleBar.setLeftText("档期");
		titleBar.setTitleText(String.valueOf(year) +" 年 "+ month+" 月 "+day+" 日"); 
		titleBar.setLeftButtonClickListener(new PlaceListCloseListener(this));
		 
		listView.setOnItemClickListener(new PlaceItemClickListener(this));
		listView.setAdapter(placeAdapter);

		submitButton.setOnClickListener(new ScheduleSaveListener(this));
	}
	
	
	private void loadServiceAreas() {
		
		// Loads all supported service areas into PlaceLoadCallback.
		MyApp.getInstance().getGuideApi().getSupportedServiceAreas(new PlaceLoadCallback(this));
		
	}

	
	
	
	
	
	private void loadPlaces() {
		// Sends the year, parsed month and day, and the user id and session key captured at
		// construction.
		scheduleService.queryScheduleMonths(userId, userKey, year, monthValue,
				dayValue, new PlaceFetchCallback(this));
		
	}
}
