/*
 * Close button of PlaceListActivity. It finishes the activity without setting a result here.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class PlaceListCloseListener implements View.OnClickListener {
    final PlaceListActivity activity;

    PlaceListCloseListener(PlaceListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
