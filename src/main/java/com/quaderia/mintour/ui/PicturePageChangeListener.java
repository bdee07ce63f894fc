package com.quaderia.mintour.ui;

import android.support.v4.view.ViewPager;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    final PictureLookActivity activity;

    PicturePageChangeListener(PictureLookActivity activityRef) {
        activity = activityRef;
    }

    /**
     * Moves the indicator highlight to the selected page. A selectedIndex of -1 means nothing is
     * highlighted yet. indicatorViews needs one entry per page.
     */
    @Override
    public void onPageSelected(int i) {
        activity.position = i;
        if (activity.selectedIndex != -1) {
            activity.indicatorViews[activity.selectedIndex].setSelected(false);
        }
        activity.indicatorViews[i].setSelected(true);
        activity.selectedIndex = i;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
