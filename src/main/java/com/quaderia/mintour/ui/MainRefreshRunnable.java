/*
 * Calls MainActivity.updateUnreadBadge each time it runs and keeps no state of its own.
 */
package com.quaderia.mintour.ui;

class MainRefreshRunnable implements Runnable
{
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.updateUnreadBadge();
    }
}
