/*
 * Reload hook for the finished-order screen that repeats the order detail load through the owning
 * callback's activity.
 */
package com.quaderia.mintour.ui;

class CalendarFinishReloadCallback implements BaseActivity.ReloadListener
{
    final CalendarFinishDetailCallback owner;
    CalendarFinishReloadCallback(CalendarFinishDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        owner.activity.loadOrder();
    }
}
