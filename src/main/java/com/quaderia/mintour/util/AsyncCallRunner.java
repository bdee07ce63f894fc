/*
 * Runs an AsyncCallback's doInBackground work away from the calling thread and brings the callback
 * back to the main thread. execute calls onStart on the caller's thread and then queues the
 * callback in a shared pool. deliver posts the callback as a message to a main-looper handler.
 */
package com.quaderia.mintour.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncCallRunner {
    /**
     * One pool of five threads is shared by every caller of execute, and further tasks wait in its
     * queue.
     */
    private static Executor executor = Executors.newFixedThreadPool(5);
    static Handler mainHandler = new CompletionHandler(Looper.getMainLooper());

    public static abstract class AsyncCallback {
        public abstract void onStart();

        public abstract void onComplete();

        public abstract void doInBackground();

        /**
         * 把本回调作为消息发送给主线程的 Handler
         */
        public final void deliver() {
            Message msg = Message.obtain(mainHandler);
            msg.what = -1;
            msg.obj = this;//将msg的obj属性指向回调本身
            msg.sendToTarget();//发送到主线程执行
        }
    }

    public static void execute(AsyncCallback callback) {
        if (callback == null) {
            throw new NullPointerException("CallBack == null");
        }
        callback.onStart();
        //一旦被加载到线程池中，任务将会在另外的一个线程被执行，提交一个任务执行到队列中
        //也就是将WorkerRunnable放入到线程池中执行
        executor.execute(new WorkerRunnable(callback));
    }
}
