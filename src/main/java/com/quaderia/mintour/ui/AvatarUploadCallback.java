package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.StringCodec;

class AvatarUploadCallback implements BitmapUtil.SaveListener {

	final AvatarUploadCallback3 holder;

	AvatarUploadCallback(AvatarUploadCallback3 avatarUploadCallback3) {
		holder = avatarUploadCallback3;
	}

	@Override
	public void onSuccess() {
		holder.owner.host.activity.showToast("上传成功");
		SharedPreferences userInfoSaver = holder.owner.host.activity.getSharedPreferences("User_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfoSaver.edit();
		String avatarUrl = AppConfig.BASE_URL + "avatar/" + StringCodec.md5(holder.imageUrl) + ".png";
		editor.putString("portrait", avatarUrl);
		editor.commit();
		holder.owner.host.activity.setResult(Activity.RESULT_OK);
		holder.owner.host.activity.finish();
	}

	@Override
	public void onFailure() {
		SharedPreferences userInfoSaver = holder.owner.host.activity.getSharedPreferences("User_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfoSaver.edit();
		String avatarUrl = AppConfig.BASE_URL + "avatar/" + StringCodec.md5(holder.imageUrl) + ".png";
		editor.putString("portrait", avatarUrl);
		editor.commit();
		holder.owner.host.activity.setResult(Activity.RESULT_OK);
		holder.owner.host.activity.finish();
	}

}
