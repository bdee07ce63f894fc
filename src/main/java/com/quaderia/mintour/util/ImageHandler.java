/*
 * Turns each loader message into a listener call on the looper it is given, choosing the listener
 * and the method by the what code.
 */
package com.quaderia.mintour.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageHandler extends Handler {
    final ImageLoader loader;

    ImageHandler(ImageLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageLoader.LoadMessage loadMessage = null;
        // Only LoadMessage objects may be posted here. A null obj is ignored, and so is any
        // unknown code.
        if (msg.obj != null) loadMessage = (ImageLoader.LoadMessage) msg.obj;
        if (loadMessage != null) {
            if (msg.what == ImageLoader.MSG_SAVE_ERROR) {
                loadMessage.listener.onError(loadMessage.errorText);
            } else if (msg.what == ImageLoader.MSG_ERROR) {
                loadMessage.bitmapListener.onError(loadMessage.errorText);
            } else if (msg.what == ImageLoader.MSG_COMPLETE) {
                // Save completion is reported through onStart.
                loadMessage.listener.onStart();
            } else if (msg.what == ImageLoader.MSG_BITMAP) {
                loadMessage.bitmapListener.onBitmap(loadMessage.bitmap);
            }
        }
    }
}
