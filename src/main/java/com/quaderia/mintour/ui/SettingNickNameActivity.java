/*
 * Edit screen for the current user's nickname. initViews only finds the views. setupView fills the
 * field from the User captured at construction, puts the cursor at its end, and sends the title
 * bar's back and save buttons to NickNameBackListener and NickNameSaveListener.
 */
package com.quaderia.mintour.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.quaderia.mintour.R;
import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.widget.TitleBar;

public class SettingNickNameActivity extends BaseActivity {
	// 标题
	private TitleBar titleBar;
	// 昵称
	EditText nickEdit;
	
	User userInfo = MyApp.getInstance().getCurrentUser();
	@Override
	public int getLayoutId() {
		return R.layout.activity_setting_nickname;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb_title_setting_nickname_activity);
		nickEdit = (EditText) findViewById(R.id.et_nickname_setting_nickname_activity);
		
	}

	@Override
	public void setupView(Bundle savedInstanceState) {
		String name = userInfo.getUserName();
		nickEdit.setText(name);
		// The cursor goes after the last character so typing appends; a null name fails here.
		nickEdit.setSelection(name.length());
		titleBar.setTitleText("昵称");
		titleBar.setLeftImage(R.drawable.icon_back_white);
		titleBar.setLeftText("资料");
		titleBar.setRightText("保存");
		titleBar.setLeftButtonClickListener(new NickNameBackListener(this));
		titleBar.setRightButtonClickListener(new NickNameSaveListener(this));
	}

	
}
