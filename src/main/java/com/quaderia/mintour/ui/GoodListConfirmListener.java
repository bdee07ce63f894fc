/*
 * Returns the activity's selectedNames list to the caller under the "good" extra with RESULT_OK,
 * then closes the screen.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class GoodListConfirmListener implements View.OnClickListener {

	final GoodListActivity activity;

	GoodListConfirmListener(GoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// Sends the list as it stands at the moment of the click.
		i.putStringArrayListExtra("good", activity.selectedNames);
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

}
