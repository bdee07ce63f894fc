/*
 * Close button of PictureLookActivity. It returns RESULT_OK with option 3, unlike a delete, which
 * sends option 4.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PictureCloseListener implements View.OnClickListener {
    final PictureLookActivity activity;

    PictureCloseListener(PictureLookActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("option", 3);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
