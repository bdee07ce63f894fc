/*
 * Handles the profile update sent after a new avatar is uploaded. On success the clipped bitmap is
 * saved under "avatar" with the new image URL. On failure the previous portrait is put back on the
 * user and the clipping screen closes with RESULT_CANCELED.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.BitmapUtil;

class ClipPictureProfileCallback implements DataCallbacks.ActionCallback {
    final ClipPictureUploadCallback owner;
    final String imageUrl;
    final User userInfo;
   final  String oldPortrait;
    ClipPictureProfileCallback(ClipPictureUploadCallback owner,String imageUrl,User userInfo,String oldPortrait) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.userInfo = userInfo;
        this.oldPortrait = oldPortrait;
    }

    @Override
    public void onSuccess() {
        // owner.bitmap is the clipped image the upload listener passed in, so the saved file
        // matches the picture that was uploaded.
        BitmapUtil.saveBitmapAsync(owner.bitmap,"avatar", imageUrl, new AvatarUploadCallback(this));
    }
    @Override
    public void onStart() {

    }
    // Restore the previous portrait when the profile update fails.
    @Override
    public void onFailure(String message) {
        userInfo.setUserPortrait(oldPortrait);
        owner.owner.activity.showToast("头像上传失败,请检查网络连接!");
        owner.owner.activity.setResult(Activity.RESULT_CANCELED);
        owner.owner.activity.finish();
    }
}
