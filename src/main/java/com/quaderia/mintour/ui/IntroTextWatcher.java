/*
 * Keeps countText showing the length of the introduction as the user types.
 */
package com.quaderia.mintour.ui;

import android.text.Editable;
import android.text.TextWatcher;

class IntroTextWatcher implements TextWatcher {
    final SettingIntroductionActivity activity;

    IntroTextWatcher(SettingIntroductionActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit field instead of s and trims it, so leading and trailing spaces are not
        // counted. For example, "  ab " shows 2.
        String str = activity.introEdit.getText().toString().trim();
        activity.countText.setText("" + str.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
