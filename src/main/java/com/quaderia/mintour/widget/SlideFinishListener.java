/*
 * When the slide animation ends, tells the SlideView's listener the slide is complete, and does
 * nothing if none is set.
 */
package com.quaderia.mintour.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 滑到终点后通知监听者
 */
class SlideFinishListener extends AnimatorListenerAdapter {

    final SlideView slideView;

    SlideFinishListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is read when the animation ends, and Android also calls onAnimationEnd
        // after a cancel.
        if (slideView.slideListener != null) {
            slideView.slideListener.onSlideComplete();
        }
    }
}
