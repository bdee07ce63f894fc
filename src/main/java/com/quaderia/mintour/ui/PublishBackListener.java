/*
 * Back button of PublishTalkActivity. It defers to onBackPressed, so the activity's back handling
 * applies.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class PublishBackListener implements View.OnClickListener {
    final PublishTalkActivity activity;

    PublishBackListener(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
