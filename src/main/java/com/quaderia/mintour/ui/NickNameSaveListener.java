/*
 * Save button of the nickname screen. Non-empty text is written into userInfo and sent through
 * updateProfile, with the old name kept for rollback. Empty text only shows a toast. Only
 * zero-length text is rejected, so a name made of spaces is accepted.
 */
package com.quaderia.mintour.ui;

import android.text.TextUtils;
import android.view.View;

// 保存昵称按钮点击事件
class NickNameSaveListener implements View.OnClickListener {
	final SettingNickNameActivity activity;

	NickNameSaveListener(SettingNickNameActivity settingNickNameActivity) {
		this.activity = settingNickNameActivity;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(activity.nickEdit.getText().toString())) {
			String oldNickName = activity.userInfo.getUserName();
			activity.userInfo.setUserName(activity.nickEdit.getText().toString());
			activity.userInfo.updateProfile(new NickNameSaveCallback(this, oldNickName));
		} else {
			activity.showToast("内容不能为空!");
		}
	}
}
