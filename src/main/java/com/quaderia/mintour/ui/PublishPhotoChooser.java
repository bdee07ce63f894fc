/*
 * Handles the photo source chosen in PublishTalkActivity's action sheet. Item 0 launches the
 * camera to write into a new file under AppConfig.PHOTO_DIR, and item 1 opens the gallery. Each
 * uses the request code held by the activity, which its result handling must match.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.widget.ActionSheet;

import java.io.File;

class PublishPhotoChooser implements ActionSheet.OnSourceSelectedListener {
    final PublishTalkActivity activity;

    PublishPhotoChooser(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemSelected(int which) {
        if (which == 0) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tempDir = new File(AppConfig.PHOTO_DIR);
            // The directory is created when missing so that the camera has a place to write the
            // file.
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name.
            File photo = new File(AppConfig.PHOTO_DIR, "photo" + System.currentTimeMillis() + ".png");
            // The absolute path is kept on the activity because, when EXTRA_OUTPUT is set, the
            // camera's result intent need not carry the image.
            activity.cameraPath = photo.getAbsolutePath();
            Uri outputUri = Uri.fromFile(photo);
            cameraIntent.putExtra("orientation", 0);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            activity.startActivityForResult(cameraIntent, activity.cameraRequestCode);
        }
        if (which == 1) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(galleryIntent, activity.galleryRequestCode);
        }
    }
}
