/*
 * Continues publishing a talk once its images are uploaded. On success it gathers the uploaded
 * images into the talk and calls publishTalk with the same progress dialog. On error it hands off
 * to the UI thread to report the failure.
 */
package com.quaderia.mintour.ui;

import android.app.ProgressDialog;

import com.quaderia.mintour.model.Talk;
import com.quaderia.mintour.service.UpLoadImageService;

import java.util.ArrayList;
import java.util.List;

class UploadCompletionCallback implements UpLoadImageService.UploadCallback {
    final PublishTalkActivity activity;
    final Talk talk;
    final ProgressDialog dialog;

    UploadCompletionCallback(PublishTalkActivity activityRef, Talk talkRef, ProgressDialog dialogRef) {
        activity = activityRef;
        talk = talkRef;
        dialog = dialogRef;
    }

    @Override
    public void onUploadSuccess() {
        List<Talk.TalkImage> uris = new ArrayList<>();
        Talk.TalkImage[] images = activity.uploadBinder.getTask().getImages();
        // Reads exactly the first four slots, so the task's images array needs at least four
        // entries. Null slots are skipped; for example, filled slots 0 and 2 give two entries.
        for (int i = 0; i < 4; i++) {
            if (images[i] != null) {
                uris.add(images[i]);
            }
        }
        talk.setUris(uris);
        activity.publishTalk(dialog, talk);
    }

    @Override
    public void onUploadError() {
        // The toast and the dialog dismissal are posted to the UI thread through runOnUiThread.
        activity.runOnUiThread(new UploadFailureRunnable(this));
    }
}
