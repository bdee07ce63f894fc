/*
 * Decodes, scales, encodes, caches and rounds bitmaps, and starts the async tasks that compress,
 * cache and load images away from the calling thread. Cached files live under AppConfig.CACHE_DIR
 * plus a directory name, each named by the MD5 hex of its key, so loadCachedBitmap reads the same
 * path SaveBitmapTask writes for a given directory and key. Each async method hands a task to
 * AsyncCallRunner, which runs the task's doInBackground first and its onComplete afterwards, and
 * onComplete reports to the given listener or callback.
 */
package com.quaderia.mintour.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.quaderia.mintour.callback.DataCallbacks;
import com.quaderia.mintour.config.AppConfig;

/**
 * This class wraps up the people's need for Bitmap.
 *
 */
public class BitmapUtil {

    public interface SaveListener {
        void onSuccess();
        void onFailure();
    }

    public interface ResultCallback<T> {
        void onResult(T result, Object tag);
    }

    /**
     * CompressTask does the encoding, and the callback gets the JPEG bytes as an ISO-8859-1
     * string, or null, together with the unchanged tag.
     */
    public static void compressBitmapAsync(Bitmap bmp, Object tag, ResultCallback<String> callback) {
        AsyncCallRunner.execute(new CompressTask(callback, tag, bmp));
    }

    /**
     * Calculate  use for load small image to avoid OOM
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int rWidth, int rHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // options must already hold outWidth and outHeight, as they do after the bounds-only
        // decode in decodeSampledBitmap.
        final int width = options.outWidth;
        // Starts at 1, which means no subsampling, and only doubles, so the result is always a
        // power of two.
        int inSampleSize = 1;

        // Example: a 4000x3000 image asked for 1000x750 gives halves of 2000x1500. At 1 both
        // halves exceed the request, so the size becomes 2. At 2 the width half is 1000, which is
        // not greater than 1000, so 2 is returned and the decode yields 2000x1500.
        if (height > rHeight || width > rWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > rHeight && (halfWidth / inSampleSize) > rWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The (int) casts truncate, so a 101-pixel side at 0.5 becomes 50. Filtering is off, which
     * gives nearest-neighbour sampling.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY) {
        int newWidth = (int)(src.getWidth() * scaleX);
        int newHeight = (int)(src.getHeight() * scaleY);
        return Bitmap.createScaledBitmap(src,newWidth, newHeight, false);
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
        return bos.toByteArray();
    }

    public static Bitmap decodeSampledFile(String filePath, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize=scale;
        return BitmapFactory.decodeFile(filePath,options);
    }

    public static Bitmap decodeSampledBitmap(String filePath, int rWidth, int rHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // read only the bounds first to pick the sample size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, rWidth, rHeight);
        // Must be reset before the second decode, or that decode would again read only the bounds
        // and return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        boolean result = false;
        try {
            // Returns true once the file opened, compress ran and the file closed. A file that
            // cannot be opened or closed gives false.
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap loadCachedBitmap(String dir, String key) {
        Bitmap bitmap = null;
        // Uses the same path layout SaveBitmapTask writes, so a key saved with saveBitmapAsync
        // under the same dir is found here. A missing file gives null.
        File f = new File(AppConfig.CACHE_DIR + dir + "/" + StringCodec.md5(key));
        if (f.exists() && f.isFile()) {
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        }
        return bitmap;
    }

    public static void saveBitmapAsync(Bitmap bitmap, String dir, String key, SaveListener listener) {
        AsyncCallRunner.execute(new SaveBitmapTask(listener, dir, key, bitmap));
    }

    public static void loadBitmapAsync(Context context, String url, String dir, DataCallbacks.DataCallback<Bitmap> callback) {
        // Every argument is checked before any work starts, and a null or empty one throws
        // NullPointerException on the caller's thread.
        if (context == null || url == null || url.isEmpty() || dir == null || dir.isEmpty() || callback == null) {
            throw new NullPointerException();
        }
        AsyncCallRunner.execute(new ImageLoadTask(callback, dir, url, context));
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, int pixels) {
        // Both axes are scaled by pixels divided by the width, so the result is pixels wide and
        // keeps its aspect ratio. For example, a 200x300 bitmap with pixels 100 gives a scale of
        // 0.5 and a 100x150 bitmap.
        float widthScale = (float) pixels / bitmap.getWidth();
        Log.e("scale",widthScale+"");
        bitmap = scaleBitmap(bitmap, widthScale, widthScale);
        int width = pixels;
        int height = pixels;
        float roundPx;
        float left, right, bottom, dst_right, dst_bottom;
        // Width and height both equal pixels, so here the source is the top-left square of side
        // pixels, and the corner radius is half that side.
        if (width <= height) {
            // 这里设置为 直径一半 ，是圆形
            roundPx = width / 2;
            left = 0;
            right = width;
            bottom = width;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = width / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            bottom = height;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, 0, (int)right, (int)bottom);
        final Rect dst = new Rect(0, 0, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);


        // A rounded rect whose corner radius is half its side is a circle, and it marks where the
        // image may show.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the bitmap's pixels only where the circle was painted. The grey is
        // replaced, and the transparent fill from drawARGB stays outside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }




}
