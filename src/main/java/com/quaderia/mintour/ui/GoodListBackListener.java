/*
 * Routes the back button of the goods list screen to the activity's onBackPressed.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class GoodListBackListener implements View.OnClickListener {

	final GoodListActivity activity;

	GoodListBackListener(GoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
