/*
 * Cancel button of the stop-sharing prompt built by ShareStopClickListener. A click only dismisses
 * the dialog, and the screen stays open.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 取消结束共享按钮点击事件
class ShareStopCancelListener implements DialogInterface.OnClickListener {
	final ShareStopClickListener outer;

	ShareStopCancelListener(ShareStopClickListener shareStopClickListener) {
		this.outer = shareStopClickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
