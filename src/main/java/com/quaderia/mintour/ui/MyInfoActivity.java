/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname and
 * introduction. initViews links the three editable rows to onClick, which either opens a
 * camera/album sheet or starts a settings screen for a result. setupView fills every field from
 * userInfo. onActivityResult sends album and camera images on to a clipping screen, reloads the
 * avatar after a clip, and re-reads the edited field from the same User after a settings screen
 * returns.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.GuideApi;
import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.PathUtil;
import com.quaderia.mintour.widget.ActionSheet;
import com.quaderia.mintour.widget.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView introText; 
	private TextView nickText; 
	private TextView sexText; 
	private TextView emailText; 
	private RatingBar ratingBar;
	private TextView noGradeText; 
	private TextView balanceText; 
	private TextView realNameText; 
	ImageView avatarView;
	private FrameLayout avatarLayout;
	private FrameLayout nickLayout;
	private FrameLayout introLayout;
	/**
	 * Name of the camera photo inside photoDir; it must already be set when request 6 returns,
	 * because the path is rebuilt as photoDir + fileName.
	 */
	String fileName;
	private String photoPath;
	
	/**
	 * Captured once when the activity is constructed, so edits made by the settings screens show
	 * here only if they are written into this same User object.
	 */
	User userInfo = MyApp.getInstance().getCurrentUser();
	String photoDir = AppConfig.PHOTO_DIR;
	String tempPath = null;
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_info;
		
	}

	@Override
	public void initViews() {
		introText = (TextView) findViewById(R.id.tv_intro_activity_my_info);
		nickText = (TextView) findViewById(R.id.tv_nick_my_info);
		noGradeText = (TextView) findViewById(R.id.tv_no_grade_my_info);
		sexText = (TextView) findViewById(R.id.tv_sex_my_info);
		emailText = (TextView) findViewById(R.id.tv_email_my_info);
		ratingBar = (RatingBar) findViewById(R.id.rb_star_my_info);
		balanceText = (TextView) findViewById(R.id.tv_incong_my_info);
		realNameText = (TextView) findViewById(R.id.tv_real_name_my_info);
		avatarView = (ImageView) findViewById(R.id.civ_avatar_my_info);
		
		//layout
		avatarLayout = (FrameLayout) findViewById(R.id.my_avatar_activity_my_info);
		nickLayout = (FrameLayout) findViewById(R.id.my_nick_activity_my_info);
		introLayout = (FrameLayout) findViewById(R.id.my_intro_activity_my_info);
		avatarLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_activity_my_info);
		titleBar.setTitleText("我的资料");
		titleBar.setLeftImage(R.drawable.icon_back_white);
		titleBar.setLeftText("我");
		titleBar.setLeftButtonClickListener(new MyInfoBackListener(this));
	}
	
	
	@Override
	public void onBackPressed() {
		// Reports RESULT_OK on every back press, whether or not anything was edited.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void setupView(Bundle savedInstanceState) {
		
		loadAvatar();
		
		nickText.setText(userInfo.getUserName());
		// A sex code of 1 shows 男; any other value shows 女.
		sexText.setText(userInfo.getSex()==1?"男":"女");
		emailText.setText(userInfo.getEmail());
		introText.setText(userInfo.getIntroduction());
		
		//评分
		int averageScore = userInfo.getAverageScore();
		// A score of 0 means not rated, so the stars are hidden and the no-grade text is shown;
		// any other score is used directly as the star count, e.g. 4 lights four stars.
		if (averageScore == 0) {//未评分
			ratingBar.setVisibility(View.GONE);
			noGradeText.setVisibility(View.VISIBLE);
		} else {//已评分
			ratingBar.setVisibility(View.VISIBLE);
			noGradeText.setVisibility(View.GONE);
			ratingBar.setRating(averageScore);
		}
		
		//余额（元）
		Double balance = Double.valueOf(userInfo.getRevenueMonth())/100;
		// The stored value is divided by 100 and shown in yuan, so 12345 becomes 123.45元, and 500
		// shows as 5.0元 because a Double is concatenated.
		balanceText.setText(balance + "元");
		
		//实名认证
		int authenticationStatus = userInfo.getAuthenticationStatus();
		// Only statuses 0, 1 and 2 set text; any other value leaves the layout's text unchanged.
		if (authenticationStatus == 0) {//待认证
			realNameText.setText("待认证");
		} else if (authenticationStatus == 1) {//认证通过
			realNameText.setText("认证通过");
		} else if (authenticationStatus == 2) {//认证不通过
			realNameText.setText("认证不通过");
		}
	}

	
	//加载头像
	private void loadAvatar() {
		// Nothing happens without a user or portrait value. A cache miss downloads the image and
		// hands it to MyInfoAvatarLoadCallback; a hit is shown at once.
		if (userInfo != null && userInfo.getUserPortrait() != null) {
			Bitmap bitmap = BitmapUtil.loadCachedBitmap("avatar",userInfo.getUserPortrait());
			if (bitmap == null) {
				GuideApi api = new GuideApi(context);
				api.downloadImage(userInfo.getUserPortrait(),
						null, new MyInfoAvatarLoadCallback(this));
				
			} else {
				avatarView.setImageBitmap(bitmap);
			}
		}
	}
	
	
	

	@Override
	public void onClick(View v) {
		
		// Request code 2 marks nickname edits and 1 marks introduction edits; onActivityResult
		// uses them to choose which text to refresh.
		if(v==avatarLayout){
			showPhotoDialog();
		}
		if(v==nickLayout){
			
			Intent intent = new Intent(this,SettingNickNameActivity.class);
			
			startActivityForResult(intent, 2);
		}
		
		if(v==introLayout){
			
			Intent intent = new Intent(this,SettingIntroductionActivity.class);
			
			startActivityForResult(intent, 1);
		}
		
	}
	
	
	
	private void showPhotoDialog() {
		// The camera item is added first and the album item second; PhotoSourceChooser receives
		// the selection.
		ActionSheet actionSheet = new ActionSheet(context);
		actionSheet.addItem("拍照");
		actionSheet.addItem("从手机相册选择");
		actionSheet.show();
		actionSheet.setOnItemSelectListener(new PhotoSourceChooser(this));
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logInfo("ActivityRsult", "requestCode" + requestCode + "   resultCode"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Results pass this check when RESULT_OK, or for request code 0 whatever the result, so a
		// cancelled album pick never reaches data.getData().
		if (resultCode == RESULT_OK || requestCode == 0) {
			// 从相册获取
			if (requestCode == 5) {
				// Album result: the Uri is resolved to a file path and handed to
				// ClipPictureActivity under request 7; a null Uri stops here.
				Uri uri = data.getData();
				if (uri != null) {
					String path = PathUtil.getPath(context, uri);
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, 7);
				}
			}
			// 拍照
			if (requestCode == 6) {
				// Camera result: if no regular file exists at the rebuilt path nothing happens,
				// otherwise the clip screen opens under request 3.
				photoPath = photoDir + fileName;
				File file = new File(photoPath);
				if (file.isFile()) {
					Intent intent = new Intent(this, ClipPictureActivity.class);
					intent.putExtra("path", photoPath);
					startActivityForResult(intent, 3);
				}

			}
			// After a camera or gallery clip the avatar is reloaded through the cache/download path
			// instead of from a file.
			if (requestCode == 3 || requestCode==7) {
				loadAvatar();
			}
			if (requestCode==1) {
				// Refreshes read userInfo again; the returned Intent is not used for codes 1 and
				// 2.
				introText.setText(userInfo.getIntroduction());
			}
			if (requestCode==2) {
				nickText.setText(userInfo.getUserName());
			}
		}
	}
	/**
	 * Opens the file, decodes it with BitmapFactory and closes the stream; an IOException,
	 * including a missing file, is printed and yields null.
	 */
	public static Bitmap decodeFile(String pathName) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(pathName); // 把流转换成Bitmap图片 

			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	
	
}
