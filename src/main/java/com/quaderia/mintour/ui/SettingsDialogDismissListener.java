package com.quaderia.mintour.ui;

import android.content.DialogInterface;

// 提示对话框中确定按钮点击事件
class SettingsDialogDismissListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	SettingsDialogDismissListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the settings screen stays open.
		dialog.dismiss();
	}
}
