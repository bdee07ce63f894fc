/*
 * Back button on the share-location screen. A click goes through onBackPressed, like the system
 * back key.
 */
package com.quaderia.mintour.ui;

import android.view.View;

// 返回按钮点击
class ShareLocationBackListener implements View.OnClickListener {
	final ShareLocationActivity activity;

	ShareLocationBackListener(ShareLocationActivity shareLocationActivity) {
		this.activity = shareLocationActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
