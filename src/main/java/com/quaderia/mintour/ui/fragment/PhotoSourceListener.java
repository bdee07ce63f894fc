/*
 * Acts on the photo-source sheet. Index 0 starts the camera writing to a new file, and index 1
 * opens the gallery picker. Each starts under the request code that MeFragment checks in
 * onActivityResult.
 */
package com.quaderia.mintour.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaderia.mintour.config.AppConfig;
import com.quaderia.mintour.widget.ActionSheet;

import java.io.File;

class PhotoSourceListener implements ActionSheet.OnSourceSelectedListener{

    final MeFragment meFragment;

    PhotoSourceListener(MeFragment fragment) {
        meFragment=fragment;
    }

    @Override
    public void onItemSelected(int which) {
        if (which==0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo directory is created if it is missing, so the output file can be placed in
            // it.
            File dir=new File(AppConfig.PHOTO_DIR);
            if (dir.exists()==false){
                dir.mkdirs();
            }
            // A millisecond timestamp in the name gives each capture its own file. Its path is
            // stored on the fragment before the camera starts, because the capture result is read
            // back from photoPath.
            File photo = new File(AppConfig.PHOTO_DIR, "photo" + System.currentTimeMillis() + ".png");
            meFragment.photoPath=photo.getAbsolutePath();
            Uri uri=Uri.fromFile(photo);
            intent.putExtra(MediaStore.Images.Media.ORIENTATION,0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
            meFragment.startActivityForResult(intent, meFragment.captureImageRequest);
        }

        if (which == 1) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//选择图片
            meFragment.startActivityForResult(pickIntent, meFragment.pickImageRequest);
        }
    }
}
