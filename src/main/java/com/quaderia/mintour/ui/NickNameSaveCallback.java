/*
 * Result of saving a new nickname. Success returns RESULT_OK with an empty intent and closes the
 * screen. Failure shows a toast and leaves the screen open.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;

import com.quaderia.mintour.callback.DataCallbacks;

// 昵称回调
class NickNameSaveCallback implements DataCallbacks.ActionCallback {
	final NickNameSaveListener outer;
	final String oldNickName;

	NickNameSaveCallback(NickNameSaveListener nickNameSaveListener, String oldNickName) {
		this.outer = nickNameSaveListener;
		this.oldNickName = oldNickName;
	}

	@Override
	public void onSuccess() {
		Intent intent = new Intent();
		outer.activity.setResult(Activity.RESULT_OK, intent);
		outer.activity.finish();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(String errorMsg) {
		// NickNameSaveListener writes the new name into userInfo before the update is sent, so a
		// failure must put the old name back.
		outer.activity.userInfo.setUserName(oldNickName);
		outer.activity.showToast("保存失败,请检查网络连接!");
	}
}
