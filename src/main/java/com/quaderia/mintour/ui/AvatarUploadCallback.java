/*
 * Handles the outcome of saving an avatar through BitmapUtil. Both outcomes store a cached avatar
 * path under "portrait" in the User_info preferences, then close the activity reached through
 * holder.owner.owner with RESULT_OK. Only onSuccess shows a toast first.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.StringCodec;

class AvatarUploadCallback implements BitmapUtil.SaveListener {

	final ClipPictureProfileCallback holder;

	AvatarUploadCallback(ClipPictureProfileCallback profileCallback) {
		holder = profileCallback;
	}

	@Override
	public void onSuccess() {
		holder.owner.owner.activity.showToast("上传成功");
		SharedPreferences userInfoSaver = holder.owner.owner.activity.getSharedPreferences("User_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfoSaver.edit();
		// The path is CACHE_DIR + "avatar/" + the MD5 of the source image URL, so the same URL
		// always gives the same file name.
		String avatarUrl = AppConfig.CACHE_DIR + "avatar/" + StringCodec.md5(holder.imageUrl);
		editor.putString("portrait", avatarUrl);
		// commit writes synchronously, so the new path is stored before setResult and finish run.
		editor.commit();
		holder.owner.owner.activity.setResult(Activity.RESULT_OK);
		holder.owner.owner.activity.finish();
	}

	@Override
	public void onFailure() {
		SharedPreferences userInfoSaver = holder.owner.owner.activity.getSharedPreferences("User_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfoSaver.edit();
		String avatarUrl = AppConfig.CACHE_DIR + "avatar/" + StringCodec.md5(holder.imageUrl);
		editor.putString("portrait", avatarUrl);
		editor.commit();
		holder.owner.owner.activity.setResult(Activity.RESULT_OK);
		holder.owner.owner.activity.finish();
	}

}
