/*
 * Takes the result of the download ImageLoadTask starts on a cache miss. It caches a downloaded
 * bitmap under the task's directory and URL, marks the task loaded and calls its deliver. On error
 * it leaves bitmap unchanged.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;

class DownloadResultHandler implements GuideApi.BitmapLoadCallback {
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object tag) {
        task.bitmap = bitmap;
        BitmapUtil.saveBitmapAsync(task.bitmap,task.directory,task.url,null);
        task.loaded = true;
        task.deliver();
    }

    @Override
    public void onBitmapError(String msg) {
        task.loaded = true;
        task.deliver();
    }

    final ImageLoadTask task;
    DownloadResultHandler(ImageLoadTask task) {
        this.task = task;
    }
}
