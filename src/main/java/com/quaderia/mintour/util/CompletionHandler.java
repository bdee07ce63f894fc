package com.quaderia.mintour.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the completion step of a finished task on this handler's looper.
 */
final class CompletionHandler extends Handler {
    CompletionHandler(Looper loop) {
        super(loop);
    }

    @Override
    public void handleMessage(Message msg) {
        // what = -1 marks a finished task posted by WorkerRunnable. Anything else is ignored.
        if (msg.what == -1 && msg.obj != null) {
            AsyncCallRunner.AsyncCallback task = (AsyncCallRunner.AsyncCallback) msg.obj;
            task.onComplete();
        }
    }
}
