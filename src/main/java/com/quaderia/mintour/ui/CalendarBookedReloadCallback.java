/*
 * Reload hook for the booked-order screen that repeats the order detail load through the owning
 * callback's activity.
 */
package com.quaderia.mintour.ui;

class CalendarBookedReloadCallback implements BaseActivity.ReloadListener
{
    final CalendarBookedDetailCallback owner;
    CalendarBookedReloadCallback(CalendarBookedDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReload() {
        owner.activity.loadOrder();
    }
}
