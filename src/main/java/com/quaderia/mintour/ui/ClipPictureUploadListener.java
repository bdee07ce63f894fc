/*
 * Starts the avatar upload when the upload button is clicked. A progress dialog that cannot be
 * cancelled is shown, the clipped bitmap is taken from the clip layout, and both go to
 * ClipPictureUploadCallback, which closes the dialog when the reply arrives.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.quaderia.mintour.util.GuideApi;

class ClipPictureUploadListener implements View.OnClickListener {
    final ClipPictureActivity activity;
    ClipPictureUploadListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ProgressDialog progressDialog = new ProgressDialog(activity.context);
        // The dialog cannot be cancelled, so it stays until the upload callback or the non-upload
        // branch dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("上传图片中");
        progressDialog.show();

        final Bitmap bitmap = activity.clipLayout.getClipBitmap();

        // Uploads only when type is 1; type defaults to 1 when the extra is absent. Otherwise the
        // dialog is closed again.
        if (activity.getIntent().getIntExtra("type", 1) == 1) {
           new GuideApi(activity.context).uploadBitmap(1, bitmap,new ClipPictureUploadCallback(this,progressDialog,bitmap));
        } else {
            progressDialog.dismiss();
        }
    }
}
