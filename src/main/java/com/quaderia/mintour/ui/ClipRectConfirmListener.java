/*
 * Confirms a crop: shows a progress dialog, then runs ClipRectSaveTask on a new thread and hands
 * it the dialog to dismiss.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;
import android.view.View;

class ClipRectConfirmListener implements View.OnClickListener {
	final ClipRectActivity activity;

	ClipRectConfirmListener(ClipRectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is built from the activity's context field.
		ProgressDialog progressDialog = new ProgressDialog(activity.context);
		progressDialog.setMessage("图片处理中...");
		progressDialog.show();
		new Thread(new ClipRectSaveTask(this, progressDialog)).start();
	}
}
