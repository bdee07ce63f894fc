package com.quaderia.mintour.ui;

import android.graphics.Bitmap;

import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.GuideApi;

/**
 * Shows the loaded avatar and saves it to disk under "avatar" and the portrait URL. Load errors are
 * ignored.
 */
class MyInfoAvatarLoadCallback implements GuideApi.BitmapLoadCallback {
    final MyInfoActivity activity;

    MyInfoAvatarLoadCallback(MyInfoActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object tag) {
        activity.avatarView.setImageBitmap(bitmap);
        BitmapUtil.saveBitmapAsync(bitmap, "avatar", activity.userInfo.getUserPortrait(), null);
    }

    @Override
    public void onBitmapError(String error) {
    }
}
