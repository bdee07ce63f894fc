/*
 * Listener for the OK button of showMessageDialog's alert. A click only dismisses that dialog.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 提示对话框中确定按钮点击事件
class BaseDialogDismissListener implements DialogInterface.OnClickListener {
	final BaseActivity owner;

	BaseDialogDismissListener(BaseActivity baseActivity) {
		this.owner = baseActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
