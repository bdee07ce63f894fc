/*
 * On each animation frame, copies the animator's current value into the SlideView's offset and
 * asks for a redraw.
 */
package com.quaderia.mintour.widget;

import android.animation.ValueAnimator;

/**
 * 动画每一帧更新滑块位置
 */
class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SlideView slideView;

    SlideAnimatorUpdateListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values, as ValueAnimator.ofFloat does.
        // Other value types throw ClassCastException.
        slideView.slideOffset = (Float) animation.getAnimatedValue();
        slideView.invalidate();
    }
}
