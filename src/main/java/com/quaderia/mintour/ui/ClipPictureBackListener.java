/*
 * Back button handler for the picture clipping screen; a click runs the activity's normal back
 * navigation.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class ClipPictureBackListener implements View.OnClickListener {
    final ClipPictureActivity activity;
    ClipPictureBackListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
