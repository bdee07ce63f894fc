/*
 * Opens the system location source settings screen from a dialog button so the user can change
 * location settings. The dialog is not dismissed here, and MapChatActivity only supplies the
 * context.
 */
package com.quaderia.mintour.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener
{
    final MapChatActivity activity;

    LocationSettingsClickListener(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
