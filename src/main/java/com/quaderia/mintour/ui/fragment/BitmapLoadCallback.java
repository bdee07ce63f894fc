/*
 * Delivers a loaded bitmap to MeFragment's avatar view; on failure the avatar view is left as it
 * was.
 */
package com.quaderia.mintour.ui.fragment;

import android.graphics.Bitmap;

import com.quaderia.mintour.callback.DataCallbacks;

class BitmapLoadCallback implements DataCallbacks.DataCallback<Bitmap> {
    final MeFragment owner;
    BitmapLoadCallback(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        owner.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure(String message) {

    }


}
