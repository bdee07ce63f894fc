/*
 * Shows images in ImageViews through three levels: a byte-limited memory cache, JPEG files in a
 * disk folder, and a network download through GuideApi. display tries them in that order. A disk
 * hit is copied into memory. A download is shown, cached in memory and saved to disk by
 * ImageViewCallback, and disk writes report back through a main-looper handler.
 */
package com.quaderia.mintour.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.quaderia.mintour.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageLoader {
    LruCache<String, Bitmap> memoryCache;
    /**
     * This is 10 MiB, counted in bytes because BitmapLruCache weighs each entry by its pixel
     * bytes.
     */
    private int maxCacheSize = 10 * 1024 * 1024;
    /**
     * Sub-folder under AppConfig.CACHE_DIR; the constructor always replaces this default.
     */
    String folder = "image";

    private GuideApi fetcher;

    public ImageLoader(Context context, String folder) {
        this.folder = folder;
        fetcher = new GuideApi(context);
        memoryCache = new BitmapLruCache(this, maxCacheSize);
    }

    /**
     * The disk lookup and decode run on the calling thread.
     */
    public void display(String url, ImageView view) {
        Bitmap bitmap = getFromMemory(url);
        if (bitmap == null) {
            Bitmap diskBitmap = loadFromDisk(url);
            if (diskBitmap == null) {
                fetchBitmap(url, new ImageViewCallback(this, view, url));
            } else {
                view.setImageBitmap(diskBitmap);
                memoryCache.put(url, diskBitmap);
            }
        } else view.setImageBitmap(bitmap);
    }

    public Bitmap loadFromDisk(String url) {
        return readBitmapFile(folder, url);
    }

    public void fetchBitmap(String url, BitmapCallback listener) {
        fetcher.downloadImage(url, null, new BitmapCallbackAdapter(this, listener));
    }

    public Bitmap getFromMemory(String key) {
        return memoryCache.get(key);
    }

    /**
     * With a null listener nothing is saved at all. A null key or bitmap is reported synchronously
     * through onError, and each accepted save starts a new thread.
     */
    public void saveBitmap(String key, Bitmap bitmap, LoadListener listener) {
        if (listener != null) {
            if (key == null) {
                listener.onError("url不能为空");
                return;
            }
            if (bitmap == null) {
                listener.onError("bitmap为空！");
                return;
            }
            Thread t = new Thread(new BitmapSaveTask(this, key, bitmap, listener));
            t.start();
        }
    }

    /**
     * Returns null when the file is absent or is not a decodable image.
     */
    public static Bitmap readBitmapFile(String dirs, String fileName) {
        File file = new File(AppConfig.CACHE_DIR + dirs + "/" + StringCodec.md5(fileName));
        if (file.exists() && file.isFile()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else return null;
    }

    /**
     * Message codes of handler, used by ImageHandler and BitmapSaveTask.
     */
    static final int MSG_BITMAP = 1;
    static final int MSG_ERROR = 2;
    static final int MSG_COMPLETE = 3;
    static final int MSG_SAVE_ERROR = 4;
    /**
     * Bound to the main looper, so every listener call it makes happens on the UI thread.
     */
    Handler handler = new ImageHandler(this, Looper.getMainLooper());

    /**
     * An inner class, so instances are created through a loader, as loader.new LoadMessage(). Save
     * messages fill listener, and bitmap messages fill bitmapListener.
     */
    class LoadMessage {
        LoadListener listener;
        BitmapCallback bitmapListener;
        String errorText;
        Bitmap bitmap;
    }

    public interface LoadListener {
        void onStart();

        void onError(String message);
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);

        void onError(String message);
    }

    /**
     * Quality 100 is the highest JPEG setting, but the result is still lossy.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return bos.toByteArray();
    }

}
