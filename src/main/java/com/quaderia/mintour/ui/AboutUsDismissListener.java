/*
 * Listener for the confirm button of the notice dialog. A click only dismisses that dialog and
 * does nothing else.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 提示框中确认按钮点击事件
class AboutUsDismissListener implements DialogInterface.OnClickListener {
	final AboutUsHandler owner;

	AboutUsDismissListener(AboutUsHandler aboutUsHandler) {
		this.owner = aboutUsHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
