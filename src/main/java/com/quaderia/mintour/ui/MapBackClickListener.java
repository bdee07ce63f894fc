/*
 * Makes the back button in MapChatActivity act like the system back key by calling onBackPressed.
 */
package com.quaderia.mintour.ui;

import android.view.View;

class MapBackClickListener implements View.OnClickListener
{
    final MapChatActivity activity;

    MapBackClickListener(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
