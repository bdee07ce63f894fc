/*
 * A bound service whose binder exposes one UploadTask at a time for queuing bitmaps to be
 * compressed and uploaded. Each execute call reserves the next slot and starts asynchronous
 * compression with a CompressFinishCallback. That callback requests the upload, and
 * PhotoResponseCallback handles the reply. The reply callback fills images and imageStates,
 * updates finishedCount and notifies the listener. The task's counters and arrays are plain
 * package-visible fields written by those callbacks.
 */
package com.quaderia.mintour.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.Logger;

import java.io.IOException;

import org.json.JSONException;

public class UpLoadImageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug(getClass().getName(), "绑定了");
        return new TaskBinder();
    }

    public interface UploadCallback {

        void onUploadSuccess();

        void onUploadError();
    }

    public class TaskBinder extends Binder {

        private UploadTask task = new UploadTask();

        public void uploadBitmap(Bitmap bitmap) {
            task.execute(bitmap);
        }

        public UploadTask getTask() {
            Logger.logDebug(getClass().getName(), "task==null:" + task);
            return task;
        }

        /**
         * Replaces the task so counters, slots and listener start afresh; callbacks still running
         * for the old task keep writing to the old object.
         */
        public void resetTask() {
            task = new UploadTask();
        }

    }

    public static class UploadTask {

        int photoNumber = 0;
        int finishedCount = 0;

        public Talk.TalkImage[] getImages() {
            return images;
        }

        Talk.TalkImage images[] = new Talk.TalkImage[4];
        UploadCallback listener;
        Boolean finished = false;
        // 每张图片的状态，上传完成后置为1
        int imageStates[] = {-1, -1, -1, -1};

        public void execute(Bitmap bitmap) {
            // Incrementing first makes photoNumber - 1 the zero-based slot for this bitmap: the
            // first call uses slot 0, the third uses slot 2.
            photoNumber++;
            Logger.logDebug(getClass().getName(), "执行了excute：" + photoNumber);
            BitmapUtil.compressBitmapAsync(bitmap, photoNumber - 1, new CompressFinishCallback(this));
        }

        final void requestUpload(String fileName, Object attachment) throws IOException, JSONException {
            MyApp.getInstance().getGuideApi().uploadImage(2, fileName, attachment, new PhotoResponseCallback(this));
        }

        public void setListener(UploadCallback listener) {
            this.listener = listener;
        }
    }
}
