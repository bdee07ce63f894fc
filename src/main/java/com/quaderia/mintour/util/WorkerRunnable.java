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
        // doInBackground runs here. The task is posted only after it returns, so onComplete sees
        // the results.
        task.doInBackground();
        Message msg = Message.obtain(AsyncCallRunner.mainHandler);
        msg.what = -1;
        msg.obj = task;
        msg.sendToTarget();
    }
}
