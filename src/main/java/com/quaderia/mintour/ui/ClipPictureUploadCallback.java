/*
 * Handles the server's reply to the avatar image upload, closing the progress dialog first in both
 * paths. On success the new image URL is built from the reply, set on the current user, and sent
 * in a profile update whose callback holds the old portrait for rollback. On error only a toast is
 * shown and the screen stays open.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.User;
import com.quaderia.mintour.util.VolleyRequester;

import org.json.JSONException;
import org.json.JSONObject;

class ClipPictureUploadCallback implements VolleyRequester.ResponseListener {
    final ClipPictureUploadListener owner;
    final ProgressDialog dialog;
    final Bitmap bitmap;
    ClipPictureUploadCallback(ClipPictureUploadListener owner,ProgressDialog dialog,Bitmap bitmap) {
        this.owner = owner;
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(JSONObject resultObject) {
        this.dialog.dismiss();
        User userInfo = MyApp.getInstance().getCurrentUser();
        String oldAvatar = userInfo.getUserPortrait();
        String newAvatar = null;
        try {
            // image_host and image_uri are joined with no separator added between them.
            newAvatar = resultObject.getString("image_host") + resultObject.getString("image_uri");
        } catch (JSONException e) {
            // If either key is missing, the screen closes with RESULT_CANCELED and the profile is left
            // untouched.
            owner.activity.setResult(Activity.RESULT_CANCELED);
            owner.activity.finish();
            return;
        }
        // The portrait is set before the profile update; ClipPictureProfileCallback puts the old value
        // back on failure.
        userInfo.setUserPortrait(newAvatar);
        userInfo.updateProfile(new ClipPictureProfileCallback(this,newAvatar,userInfo,oldAvatar));
    }
    @Override
    public void onError(VolleyRequester.ErrorReport errorReport) {
        this.dialog.dismiss();
        // Unlike the missing-key path, the screen is not finished or given a result here.
        Toast.makeText(owner.activity.context, "头像上传失败,请检查网络连接!", Toast.LENGTH_SHORT).show();
    }
}
