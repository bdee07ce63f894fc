/*
 * Ticks once per second by re-posting itself on mainHandler after 1000 ms and then sending message
 * code 1.
 */
package com.quaderia.mintour.ui;

final class MapChatTimerTask implements Runnable
{
    @Override
    public void run()
    {
        MapChatActivity.mainHandler.postDelayed(this, 1000);
        MapChatActivity.mainHandler.sendEmptyMessage(1);
    }
}
