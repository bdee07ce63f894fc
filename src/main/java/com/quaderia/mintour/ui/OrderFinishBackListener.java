/*
 * Back button of the order-finish screen. It defers to the activity's onBackPressed.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class OrderFinishBackListener implements View.OnClickListener {
    final OrderFinishActivity activity;

    OrderFinishBackListener(OrderFinishActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
