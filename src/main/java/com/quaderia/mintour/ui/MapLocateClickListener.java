/*
 * Recenters the map camera on the coordinates stored in the activity's session. Unlike the first
 * pass in MapInitCallback, it passes no zoom level.
 */
package com.quaderia.mintour.ui;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

class MapLocateClickListener implements View.OnClickListener
{
    final MapChatActivity activity;

    MapLocateClickListener(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.moveCameraTo(new LatLng(activity.session.getLatitude(), activity.session.getLongitude()));
    }
}
