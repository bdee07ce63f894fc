/*
 * Writes a bitmap as JPEG into the disk cache on the background step and reports success or
 * failure on completion. The path is AppConfig.CACHE_DIR plus directory plus the MD5 hex of
 * fileName, the same path BitmapUtil.loadCachedBitmap reads, so callers pass the URL or key as
 * fileName.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.quaderia.mintour.config.AppConfig;

final class SaveBitmapTask extends AsyncCallRunner.AsyncCallback {
    final BitmapUtil.SaveListener callback;
    final String directory;
    final String fileName;
    final Bitmap bitmap;
    boolean saved = false;

    SaveBitmapTask(BitmapUtil.SaveListener callback, String directory, String fileName, Bitmap bitmap) {
        this.callback = callback;
        this.directory = directory;
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        // A null listener is allowed, and then the outcome goes unreported. DownloadResultHandler
        // passes null.
        if (callback != null) {
            if (saved) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    @Override
    public void doInBackground() {
        File dir = new File(AppConfig.CACHE_DIR + this.directory + "/");
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // here surfaces only when the stream below cannot open.
            dir.mkdirs();
        }
        File file = new File(AppConfig.CACHE_DIR + this.directory + "/" + StringCodec.md5(this.fileName));
        try {
            // A failure here is ignored, because FileOutputStream creates or truncates the file
            // anyway.
            file.createNewFile();
        } catch (IOException ignore) {
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(BitmapUtil.toJpegBytes(bitmap));
                fos.flush();
            } finally {
                // close runs even when write or flush throws. Any exception leaves saved false.
                fos.close();
            }
            // Set only after write, flush and close all succeed. onComplete reads it on the
            // completion looper.
            saved = true;
        } catch (FileNotFoundException ignore) {
        } catch (IOException ignore) {
        }
    }
}
