/*
 * Connects PublishTalkActivity to the image upload service. It stores the service's binder in
 * uploadBinder, from which UploadCompletionCallback later reads the task's images.
 */
package com.quaderia.mintour.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaderia.mintour.service.UpLoadImageService;

class UploadServiceConnection implements ServiceConnection {
    final PublishTalkActivity activity;

    UploadServiceConnection(PublishTalkActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called when the connection to the bound service is lost, and reported to the user with a
        // toast.
        activity.showToast("绑定服务失败");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder leaves uploadBinder unchanged. A non-null one is cast, so the service must
        // return a TaskBinder.
        if (service != null) {
            activity.uploadBinder = (UpLoadImageService.TaskBinder) service;
        }
    }
}
