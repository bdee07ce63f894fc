/*
 * Save button of the introduction editor. It rejects empty text; otherwise it writes the text into
 * userInfo and calls updateProfile, and IntroSaveCallback handles the outcome.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class IntroSaveListener implements View.OnClickListener {
    final SettingIntroductionActivity activity;

    IntroSaveListener(SettingIntroductionActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        // The check uses the untrimmed text, so input made only of spaces is not treated as empty.
        if (!activity.introEdit.getText().toString().isEmpty()) {
            // keep the old introduction so it can be restored if saving fails
            final String originalIntro = activity.userInfo.getIntroduction();
            // The new text is set before updateProfile is called. The old value travels with the
            // callback so it can be rolled back.
            activity.userInfo.setIntroduction(activity.introEdit.getText().toString());
            activity.userInfo.updateProfile(new IntroSaveCallback(this, originalIntro));
            return;
        }
        activity.showToast("简介内容不能为空!");
    }
}
