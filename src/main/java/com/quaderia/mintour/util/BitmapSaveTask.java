/*
 * Writes one bitmap to the disk cache as a JPEG on a background thread and reports the outcome to
 * the loader's main-thread handler. The file lives under AppConfig.CACHE_DIR plus the loader's
 * folder and is named by the MD5 of the URL. readBitmapFile looks up the same path, so a later
 * disk read finds the saved image. Results travel as LoadMessage objects, and their what code
 * tells ImageHandler which listener method to call.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;
import android.os.Message;

import com.quaderia.mintour.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final Bitmap bitmap;
    final ImageLoader.LoadListener callback;

    BitmapSaveTask(ImageLoader loader, String url, Bitmap bitmap, ImageLoader.LoadListener callback) {
        this.loader = loader;
        this.url = url;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The folder is created first because FileOutputStream cannot create missing parent
        // directories.
        File path = new File(AppConfig.CACHE_DIR + loader.folder + "/");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(AppConfig.CACHE_DIR + loader.folder + "/" + StringCodec.md5(url));
        try {
            // A failure here is ignored, because FileOutputStream creates or truncates the file
            // itself and reports its own error below.
            file.createNewFile();
        } catch (IOException e) {

        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(ImageLoader.toJpegBytes(bitmap));
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            Message message = Message.obtain();
            ImageLoader.LoadMessage mMessage = loader.new LoadMessage();
            mMessage.listener = callback;
            mMessage.errorText = "FileNotFoundException";
            message.obj = mMessage;
            // save error
            message.what = ImageLoader.MSG_SAVE_ERROR;
            loader.handler.sendMessage(message);
            e.printStackTrace();
        } catch (IOException e) {
            Message message = Message.obtain();
            ImageLoader.LoadMessage mMessage = loader.new LoadMessage();
            mMessage.listener = callback;
            mMessage.errorText = "IOException";
            message.obj = mMessage;
            // save error
            message.what = ImageLoader.MSG_SAVE_ERROR;
            loader.handler.sendMessage(message);
            e.printStackTrace();
        }
        // This point is reached after success and after both caught errors. A failed write
        // therefore posts MSG_SAVE_ERROR and then MSG_COMPLETE, which ImageHandler turns into
        // onError followed by onStart.
        Message message = Message.obtain();
        ImageLoader.LoadMessage mMessage = loader.new LoadMessage();
        mMessage.listener = callback;
        message.obj = mMessage;
        // save complete
        message.what = ImageLoader.MSG_COMPLETE;
        loader.handler.sendMessage(message);
    }
}
