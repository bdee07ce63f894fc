/*
 * Handles the result of saving an edited introduction. oldIntro holds the text from before the
 * edit, because IntroSaveListener writes the new text into userInfo before the save.
 */
package com.quaderia.mintour.ui;

import android.app.Activity;

import com.quaderia.mintour.callback.DataCallbacks;

class IntroSaveCallback implements DataCallbacks.ActionCallback {
    final IntroSaveListener listener;
    final String oldIntro;

    IntroSaveCallback(IntroSaveListener listenerRef, String introRef) {
        listener = listenerRef;
        oldIntro = introRef;
    }

    @Override
    public void onSuccess() {
        // RESULT_OK tells the caller that the save succeeded.
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finish();
    }

    @Override
    public void onFailure(String error) {
        // Puts the old text back so that the local userInfo matches the last saved introduction.
        listener.activity.userInfo.setIntroduction(oldIntro);
        listener.activity.showToast("保存失败,请检查网络连接!");
    }

    @Override
    public void onStart() {
    }
}
