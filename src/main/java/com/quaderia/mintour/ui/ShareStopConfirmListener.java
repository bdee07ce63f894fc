/*
 * Confirm button of the stop-sharing prompt. It dismisses the dialog, then sets result code 273 on
 * the share activity and finishes it, as ShareExitClickListener does.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 确认结束共享按钮点击事件
class ShareStopConfirmListener implements DialogInterface.OnClickListener {
	final ShareStopClickListener outer;

	ShareStopConfirmListener(ShareStopClickListener shareStopClickListener) {
		this.outer = shareStopClickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		outer.activity.setResult(273);
		outer.activity.finish();
	}
}
