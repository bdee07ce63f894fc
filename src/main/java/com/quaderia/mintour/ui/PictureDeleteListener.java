/*
 * Deletes the picture at the current pager position and closes the viewer. The caller receives
 * option 4 and that position, so it can drop the same item.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PictureDeleteListener implements View.OnClickListener {
    final PictureLookActivity activity;

    PictureDeleteListener(PictureLookActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        // position is kept current by PicturePageChangeListener. The adapter is changed before
        // finish, so the viewer's list matches what is reported.
        activity.pictureAdapter.removeItem(activity.position);
        activity.pictureAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("option", 4);
        intent.putExtra("position", activity.position);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
