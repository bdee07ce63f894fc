/*
 * Redraws MapChatActivity's elapsed-service label for each message with what 1, using the static
 * start time and label that the activity shares.
 */
package com.quaderia.mintour.ui;

import android.os.Handler;
import android.os.Message;

final class MapChatTimerHandler extends Handler
{

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            // Without the label the tick is skipped, and elapsedSeconds is not updated.
            if (MapChatActivity.serviceTimeTip!= null)
            {
                MapChatActivity.elapsedSeconds = (System.currentTimeMillis() - MapChatActivity.serviceStartTime)/1000;
                // For 3725 s: 3725/3600 gives 1 hour, 3725%3600/60 gives 2 minutes shown as 02,
                // and 3725%60 gives 5 seconds shown as 05. Hours are never padded.
                MapChatActivity.serviceTimeTip.setText(MapChatActivity.elapsedSeconds /3600+"小时"+((MapChatActivity.elapsedSeconds %3600/60)<=9?("0"+MapChatActivity.elapsedSeconds %3600/60):(MapChatActivity.elapsedSeconds %3600/60))+"分钟"+(MapChatActivity.elapsedSeconds%60<=9?("0"+MapChatActivity.elapsedSeconds%60):(MapChatActivity.elapsedSeconds%60))+"秒");
            }
        }
    }
}
