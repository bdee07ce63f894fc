/*
 * Encodes a bitmap as JPEG on the background step and hands the bytes back as a string through
 * BitmapUtil.ResultCallback.
 */
package com.quaderia.mintour.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * doInBackground encodes and onComplete hands the result back. result stays null if
 * ISO-8859-1 is unsupported.
 */
final class CompressTask extends AsyncCallRunner.AsyncCallback {
    final BitmapUtil.ResultCallback callback;
    final Object tag;
    final Bitmap bitmap;
    String result = null;

    CompressTask(BitmapUtil.ResultCallback callback, Object tag, Bitmap bitmap) {
        this.callback = callback;
        this.tag = tag;
        this.bitmap = bitmap;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        // Runs after doInBackground. The tag passes through unchanged so the caller can tell
        // results apart.
        callback.onResult(result, tag);
    }

    @Override
    public void doInBackground() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
        try {
            // ISO-8859-1 maps each byte to one char, so the caller can get back the exact JPEG
            // bytes with getBytes("ISO-8859-1").
            result = new String(bos.toByteArray(), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
