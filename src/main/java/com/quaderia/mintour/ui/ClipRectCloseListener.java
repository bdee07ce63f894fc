/*
 * Closes the crop screen on click without setting a result.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class ClipRectCloseListener implements View.OnClickListener {
	final ClipRectActivity activity;

	ClipRectCloseListener(ClipRectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
