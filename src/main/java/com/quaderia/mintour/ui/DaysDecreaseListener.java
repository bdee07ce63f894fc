/*
 * Lowers the activity's dayCount by one per click and mirrors the value into dayCountText.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class DaysDecreaseListener implements View.OnClickListener {
    final PlaceListActivity activity;

    DaysDecreaseListener(PlaceListActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        // Keeps dayCount at 1 or more. At 1 a click leaves the value as it is and shows a toast.
        if (activity.dayCount > 1) {
            activity.dayCount--;
            activity.dayCountText.setText("" + activity.dayCount);
        } else {
            activity.showToast("档期天数不能小于1");
        }
    }
}
