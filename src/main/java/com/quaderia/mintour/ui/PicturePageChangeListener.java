/*
 * Keeps PictureLookActivity's position and indicator dots in step with the pager. Only
 * onPageSelected does any work.
 */
package com.quaderia.mintour.ui;

import android.support.v4.view.ViewPager;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    final PictureLookActivity activity;

    PicturePageChangeListener(PictureLookActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // A selectedIndex of -1 means no dot is lit yet, so nothing is cleared. For example,
        // moving from page 1 to page 2 unlights dot 1 and lights dot 2. indicatorViews needs an
        // entry for every page.
        if (activity.selectedIndex != -1) {
            activity.indicatorViews[activity.selectedIndex].setSelected(false);
        }
        activity.indicatorViews[position].setSelected(true);
        activity.selectedIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
