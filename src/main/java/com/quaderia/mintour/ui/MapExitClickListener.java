/*
 * Leaves MapChatActivity from a dialog button, removing the loading bar from the content layout
 * before finishing the activity.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;

class MapExitClickListener implements DialogInterface.OnClickListener
{
    final MapChatActivity activity;

    MapExitClickListener(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.contentLayout.removeView(activity.loadingBar);
        activity.finish();
    }
}
