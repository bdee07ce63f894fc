/*
 * Hands each compressed image file from BitmapUtil to its UploadTask for upload and passes the
 * attachment through unchanged. An IOException or JSONException is printed and reported to the
 * task's listener as an upload error, if a listener is set.
 */
package com.quaderia.mintour.service;

import com.quaderia.mintour.util.BitmapUtil;

import java.io.IOException;

import org.json.JSONException;

class CompressFinishCallback implements BitmapUtil.ResultCallback<String> {

    final UpLoadImageService.UploadTask task;

    CompressFinishCallback(UpLoadImageService.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(String fileName, Object attachment) {
        try {
            task.requestUpload(fileName, attachment);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            if (task.listener != null)
                task.listener.onUploadError();
        }
    }
}
