/*
 * Edit screen for the current user's introduction. initViews fills the EditText with the stored
 * text, puts the cursor at its end and shows the trimmed length in countText. IntroTextWatcher
 * follows later edits, and the title bar's left and right buttons go to IntroBackListener and
 * IntroSaveListener.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.widget.TitleBar;

public class SettingIntroductionActivity extends BaseActivity {
	//标题
	private TitleBar titleBar;
	// 简介内容
	EditText introEdit;
	// TextView
	TextView countText;
	
	User userInfo = MyApp.getInstance().getCurrentUser();
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting_introduction;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb_activity_setting_introduction);
		countText = (TextView) findViewById(R.id.tv_textnumber_activity_setting_introduction);
		introEdit = (EditText) findViewById(R.id.et_introduction);
		String intro = userInfo.getIntroduction();
		introEdit.setText(intro);
		// The cursor goes after the last character, e.g. index 12 for a 12-character intro; a null
		// introduction fails here.
		introEdit.setSelection(intro.length());
		countText.setText(""+introEdit.getText().toString().trim().length());
		
		titleBar.setTitleText("简介");
		titleBar.setLeftImage(R.drawable.icon_back_white);
		titleBar.setLeftText("资料");
		// 保存
		titleBar.setRightText("保存");
		
		titleBar.setLeftButtonClickListener(new IntroBackListener(this));
		
		titleBar.setRightButtonClickListener(new IntroSaveListener(this));
		
		introEdit.addTextChangedListener(new IntroTextWatcher(this));
	}

	@Override
	public void setupView(Bundle savedInstanceState) {
		
	}
	
}
