/*
 * Back button of the nickname editor. It defers to onBackPressed, so the activity's back handling
 * applies.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class NickNameBackListener implements View.OnClickListener {
    final SettingNickNameActivity activity;

    NickNameBackListener(SettingNickNameActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
