package com.quaderia.mintour.util;

import android.os.Message;

/**
 * Runs a task's background step, then posts the task to the main handler.
 */
class WorkerRunnable implements Runnable {

    final AsyncCallRunner.AsyncCallback task;

    WorkerRunnable(AsyncCallRunner.AsyncCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The task's onFailure does the background work here. It is posted only after that
        // returns, so onSuccess sees the results.
        task.onFailure();
        Message msg = Message.obtain(AsyncCallRunner.mainHandler);
        msg.what = -1;
        msg.obj = task;
        msg.sendToTarget();
    }
}
