/*
 * Back button of MyInfoActivity. It sets a result for the caller and then finishes.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class MyInfoBackListener implements View.OnClickListener {
    final MyInfoActivity activity;

    MyInfoBackListener(MyInfoActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        // The caller reads the new portrait path from "portrait_url".
        if (activity.tempPath != null) {
            // When a new portrait path exists, RESULT_OK carries it under "portrait_url".
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("portrait_url", activity.tempPath);
            activity.setResult(Activity.RESULT_OK, intent);
        } else if (activity.userInfo.getUserName() != null) {
            // With no new portrait but a non-null user name, the result is RESULT_OK with no data.
            activity.setResult(Activity.RESULT_OK);
        }
        // If neither case applies, no result is set here, so the caller gets the default
        // RESULT_CANCELED.
        activity.finish();
    }
}
