/*
 * Exit button of a share-location dialog. It dismisses the dialog, sets result code 273 and
 * finishes, the same result ShareStopConfirmListener returns.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 退出点击事件
class ShareExitClickListener implements DialogInterface.OnClickListener {
	final ShareLocationActivity activity;

	ShareExitClickListener(ShareLocationActivity shareLocationActivity) {
		this.activity = shareLocationActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(273);
		activity.finish();
	}
}
