/*
 * Submit button of PublishTalkActivity. All the publishing work is in the activity's submitTalk.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class PublishSubmitListener implements View.OnClickListener {
    final PublishTalkActivity activity;

    PublishSubmitListener(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        activity.submitTalk();
    }
}
