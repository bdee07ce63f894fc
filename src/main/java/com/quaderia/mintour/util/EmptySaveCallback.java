/*
 * Save listener that ignores both events, used when a downloaded bitmap is written to disk in the
 * background.
 */
package com.quaderia.mintour.util;

class EmptySaveCallback implements ImageLoader.LoadListener {
    final ImageViewCallback parent;
    EmptySaveCallback(ImageViewCallback parent) {
        this.parent = parent;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onError(String message) {

    }
}
