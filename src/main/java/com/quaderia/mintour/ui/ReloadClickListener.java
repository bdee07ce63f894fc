/*
 * Click handler for the reload button on the overlay built by ShowReLoadView. It runs the caller's
 * onReload first, then removes the overlay from rootContainer.
 */
package com.quaderia.mintour.ui;

import android.view.View;

/**
 * 按钮点击事件
 */
class ReloadClickListener implements View.OnClickListener {

	final BaseActivity owner;
	final BaseActivity.ReloadListener listener;
	final View view;

	ReloadClickListener(BaseActivity baseActivity, BaseActivity.ReloadListener reloadListener, View view) {
		this.owner = baseActivity;
		this.listener = reloadListener;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		listener.onReload();
		owner.rootContainer.removeView(this.view);
		
	}
}
