/*
 * Background job that runs after a crop is confirmed. It takes the cropped bitmap, scales it to
 * 350 by 350 and saves it to a timestamped file in the cache directory. It then returns the path
 * to the caller or opens PublishTalkActivity with it, and closes the crop screen.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.util.BitmapUtil;

import java.io.File;

class ClipRectSaveTask implements Runnable {
	final ClipRectConfirmListener clickListener;
	final ProgressDialog progressDialog;

	ClipRectSaveTask(ClipRectConfirmListener clickListener,
			ProgressDialog progressDialog) {
		this.clickListener = clickListener;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		// The millisecond timestamp in the name stops repeated crops from overwriting one another.
		File clipFile = new File(AppConfig.CACHE_DIR,
				"clippicture" + System.currentTimeMillis() + ".png");

		Bitmap bitmap = clickListener.activity.clipLayout.getClipBitmap();

		// Scales to a fixed 350 x 350 whatever the crop's aspect ratio, with filtering turned off.
		bitmap = Bitmap.createScaledBitmap(bitmap,
				350, 350,
				false);

		BitmapUtil.saveBitmapToFile(bitmap, clipFile);

		Intent i = new Intent();
		i.putExtra("PhotoPath", clipFile.getAbsolutePath());

		int parentActivity = clickListener.activity.getIntent()
				.getIntExtra("ParentActivity", 0);

		// Only callers that passed ParentActivity 3 or 4 get result code 9 with the path. A
		// missing extra reads as 0 and takes the else branch.
		if (parentActivity == 4
				|| parentActivity == 3) {
			clickListener.activity.setResult(9, i);
		} else {
			i.setClass(clickListener.activity.context,
					PublishTalkActivity.class);
			clickListener.activity.startActivity(i);
		}

		// Dismissed only after the result or the next screen is set up, just before the crop
		// screen finishes.
		progressDialog.dismiss();
		clickListener.activity.finish();

	}
}
