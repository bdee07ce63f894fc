/*
 * Delayed task that removes the loading view from the booked-order screen's root container once
 * the order details are shown.
 */
package com.quaderia.mintour.ui;

class CalendarBookedRemoveViewTask implements Runnable {
    final CalendarBookedDetailCallback owner;
    CalendarBookedRemoveViewTask(CalendarBookedDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.rootContainer.removeView(owner.activity.loadingView);
    }
}
