/*
 * Back button of the web view screen. A click is sent to onBackPressed.
 */
package com.quaderia.mintour.ui;

import android.view.View;

// 点击返回
class WebBackListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebBackListener(WebViewActivity webViewActivity) {
		this.activity = webViewActivity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
