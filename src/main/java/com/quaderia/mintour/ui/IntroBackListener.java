/*
 * Back button of the introduction editor. It goes through onBackPressed, so the activity's own
 * back handling decides what happens.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class IntroBackListener implements View.OnClickListener {
    final SettingIntroductionActivity activity;

    IntroBackListener(SettingIntroductionActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
