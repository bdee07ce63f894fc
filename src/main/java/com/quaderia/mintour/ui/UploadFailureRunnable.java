/*
 * Runs on the UI thread after an image upload fails. It shows a failure toast and closes the
 * dialog held by the callback.
 */
package com.quaderia.mintour.ui;

class UploadFailureRunnable implements Runnable {
    final UploadCompletionCallback callback;

    UploadFailureRunnable(UploadCompletionCallback callbackRef) {
        callback = callbackRef;
    }

    @Override
    public void run() {
        callback.activity.showToast("图片上传失败，请重试！");
        callback.dialog.dismiss();
    }
}
