/*
 * Pages through pictures in a ViewPager above a row of dots. getLayoutId reads the "option" extra
 * and picks the layout, so it has to run before initViews, which also uses option: 2 shows the
 * "uris" list, and 1 shows the "paths" list under a bar with cancel and delete. Both start at the
 * "position" extra and build one dot per picture. Page changes go to PicturePageChangeListener.
 */
package com.quaderia.mintour.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaderia.mintour.R;
import com.quaderia.mintour.adapter.PictureAdapter;
import com.quaderia.mintour.util.DisplayUtil;
import com.quaderia.mintour.widget.TitleBar;

import java.util.ArrayList;

public class PictureLookActivity extends BaseActivity {

	// viewpager
	private ViewPager viewPager;
	ImageView[] indicatorViews;
	PictureAdapter pictureAdapter;
	private LinearLayout indicatorLayout;
	private TitleBar deleteTitleBar;
	private Intent requestIntent;
	/**
	 * Index of the dot currently marked as selected; it stays -1 until showPageIndicators selects
	 * one.
	 */
	int selectedIndex = -1;
	int position = -1;
	private int option = -1;
	
	@Override
	public int getLayoutId() {
		requestIntent = getIntent();
		option = requestIntent.getIntExtra("option", -1);
		// Only 2 selects the viewing layout. 1 and every other value use the delete layout, but
		// for other values initViews builds no adapter or dots.
		return option==2 ? R.layout.activity_picture_look : R.layout.activity_delete_picture;
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_activity_picture_look);
		indicatorLayout = (LinearLayout) findViewById(R.id.point_layout_activity_picture_look);
		
		if (option==2) {
			ArrayList<String> uris = requestIntent.getStringArrayListExtra("uris");
			pictureAdapter = new PictureAdapter(context, uris,2);
			viewPager.setAdapter(pictureAdapter);
			position = requestIntent.getIntExtra("position", 0);
			viewPager.setCurrentItem(position);
			showPageIndicators(uris.size(), position);
		} else if (option==1) {
			setupDeleteBar();
			ArrayList<String> paths = requestIntent.getStringArrayListExtra("paths");
			
			pictureAdapter = new PictureAdapter(context, paths,1);
			viewPager.setAdapter(pictureAdapter);
			position = requestIntent.getIntExtra("position", 0);
			viewPager.setCurrentItem(position);
			showPageIndicators(paths.size(), position);
		}
		
		
	}
	
	private void setupDeleteBar() {
		deleteTitleBar = (TitleBar) findViewById(R.id.titlebar_activity_delete);
		deleteTitleBar.setLeftText("取消");
		deleteTitleBar.setLeftButtonClickListener(
				new PictureCloseListener(this));
		deleteTitleBar.setRightText("删除");
		deleteTitleBar.setRightButtonClickListener(
				new PictureDeleteListener(this));
		deleteTitleBar.setBackgroundColor(Color.parseColor("#1A1B1C"));
	}
	
	

	@Override
	public void setupView(Bundle savedInstanceState) {
		viewPager.setOnPageChangeListener(new PicturePageChangeListener(this));
	}

	private void showPageIndicators( int size, int position) {
		indicatorViews = new ImageView[size];
		for (int i = 0; i < size; i ++)  {
			ImageView indicatorView = new ImageView(context);
			addIndicator(context, indicatorLayout, indicatorView);
			indicatorViews[i] = indicatorView;
		}
		// The bounds check keeps an out-of-range start from indexing past the array. For example,
		// size 3 and position 1 give three dots with the second selected and selectedIndex 1,
		// while position 5 selects none.
		if (size > position) {
			if(indicatorViews[position]!=null){
				indicatorViews[position].setSelected(true);
				selectedIndex = position;
			}
		}
	}
	
	private void addIndicator(Context context, LinearLayout layout, ImageView indicatorView) {
		
		// Added before styling because getLayoutParams returns null until the view has a parent;
		// after addView it holds LinearLayout params that can be cast and resized.
		layout.addView(indicatorView);
		
		// 8dp dot with 3dp margins
		indicatorView.setBackgroundResource(R.drawable.bg_point_picture_look);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
		// Each dot is 8dp square with 3dp on each side, converted to pixels for the screen
		// density.
		params.height = DisplayUtil.dpToPx(context, 8);
		params.width = DisplayUtil.dpToPx(context, 8);
		params.leftMargin = DisplayUtil.dpToPx(context, 3);
		params.rightMargin = DisplayUtil.dpToPx(context, 3);
		indicatorView.setLayoutParams(params);
	}
	
}
