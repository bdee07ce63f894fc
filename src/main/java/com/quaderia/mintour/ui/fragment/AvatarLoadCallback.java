/*
 * Receives the asynchronously loaded avatar bitmap and puts it in the fragment's avatar view. A
 * failure leaves the current image unchanged.
 */
package com.quaderia.mintour.ui.fragment;

import android.graphics.Bitmap;

import com.quaderia.mintour.callback.DataCallbacks;

class AvatarLoadCallback implements DataCallbacks.DataCallback<Bitmap> {
    final MeFragment meFragment;

    AvatarLoadCallback(MeFragment fragment) {
        meFragment=fragment;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        meFragment.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure(String message) {

    }
}
