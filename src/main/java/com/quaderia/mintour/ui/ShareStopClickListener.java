/*
 * Stop-sharing button. A click shows a two-button confirm dialog. ShareStopConfirmListener handles
 * the confirm button and ends sharing with result 273, and ShareStopCancelListener only closes the
 * dialog.
 */
package com.quaderia.mintour.ui;

import android.view.View;

import com.quaderia.mintour.util.DialogUtil;

// 结束共享按钮点击事件
class ShareStopClickListener implements View.OnClickListener {
	final ShareLocationActivity activity;

	ShareStopClickListener(ShareLocationActivity shareLocationActivity) {
		this.activity = shareLocationActivity;
	}

	@Override
	public void onClick(View view) {
		DialogUtil
				.createDialogWithTwoButtons(activity.context, "提醒", "是否结束位置共享？", "结束共享", "取消", new ShareStopConfirmListener(this),
						new ShareStopCancelListener(this)).show();
	}
}
