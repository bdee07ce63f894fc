/*
 * Raises the activity's dayCount by one per click and mirrors the value into dayCountText.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class DaysIncreaseListener implements View.OnClickListener {
    final PlaceListActivity activity;

    DaysIncreaseListener(PlaceListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        // Caps dayCount at 30. For example, from 29 a click gives 30, and the next click only
        // shows a toast.
        if (activity.dayCount < 30) {
            activity.dayCount++;
            activity.dayCountText.setText("" + activity.dayCount);
        } else {
            activity.showToast("最多连续安排30天档期");
        }
    }
}
