/*
 * Ends the ActionSheet's exit animation by calling finishDismiss, which really closes the dialog;
 * the start and repeat events need no work.
 */
package com.quaderia.mintour.widget;

import android.view.animation.Animation;

class DialogAnimationListener implements Animation.AnimationListener {

    final ActionSheet dialog;

    DialogAnimationListener(ActionSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.finishDismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
