/*
 * Sends a click on the about screen's back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener {
	final AboutUsActivity activity;

	AboutUsBackListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
