/*
 * Loads a bitmap for a URL, from the disk cache if it is there and otherwise through a GuideApi
 * download. On a cache hit, doInBackground sets loaded and onComplete reports success. On a miss,
 * loaded is still false when onComplete runs, so onComplete reports nothing. DownloadResultHandler
 * later sets bitmap and loaded and calls deliver.
 */
package com.quaderia.mintour.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaderia.mintour.callback.DataCallbacks;

final class ImageLoadTask extends AsyncCallRunner.AsyncCallback {
    final DataCallbacks.DataCallback callback;
    final String directory;
    final Context context;
    final String url;
    Bitmap bitmap;
    Boolean loaded = false;

    ImageLoadTask(DataCallbacks.DataCallback callback, String directory, String url, Context context) {
        this.callback = callback;
        this.directory = directory;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        if (loaded) {
            if (bitmap != null) {
                callback.onSuccess(bitmap);
            } else {
                // Reached only when loaded is set with no bitmap, as after a download error.
                callback.onFailure("Exception");
            }
        }
    }

    @Override
    public void doInBackground() {
        bitmap = BitmapUtil.loadCachedBitmap(directory, url);
        if (bitmap != null) {
            loaded = true;
        } else {
            GuideApi api = new GuideApi(context);
            api.downloadImage(url, null, new DownloadResultHandler(this));
        }
    }
}
