/*
 * Handles the choice made in MyInfoActivity's avatar action sheet. Item 0 starts the camera and
 * item 1 starts the gallery picker. Each uses a fixed request code that the activity's result
 * handling must match.
 */
package com.quaderia.mintour.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaderia.mintour.widget.ActionSheet;

import java.io.File;

class PhotoSourceChooser implements ActionSheet.OnSourceSelectedListener {
    final MyInfoActivity activity;

    PhotoSourceChooser(MyInfoActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onItemSelected(int which) {
        if (which == 0) {
            // The timestamped name is stored on the activity so it outlives this call. The camera
            // writes its image to that file inside photoDir.
            activity.fileName = String.valueOf(System.currentTimeMillis()) + ".png";
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri = Uri.fromFile(new File(activity.photoDir, activity.fileName));
            cameraIntent.putExtra("orientation", 0);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 6 marks a camera capture and 5 a gallery pick. Any other which value
            // starts nothing.
            activity.startActivityForResult(cameraIntent, 6);
        }
        if (which == 1) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(galleryIntent, 5);
        }
    }
}
