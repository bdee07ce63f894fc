/*
 * Updates PublishTalkActivity's character counter on every text change.
 */
package com.quaderia.mintour.ui;

import android.text.Editable;
import android.text.TextWatcher;

class TalkTextWatcher implements TextWatcher {
    final PublishTalkActivity activity;

    TalkTextWatcher(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the trimmed text of contentEdit instead of s, so leading and trailing spaces do
        // not count. For example, " hi  " shows 2.
        String text = activity.contentEdit.getText().toString().trim();
        int currentLength = text.length();
        activity.countText.setText("" + currentLength);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
