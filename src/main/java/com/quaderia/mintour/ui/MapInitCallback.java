/*
 * Once the user's avatar load ends, with or without success, positions the map on the session's
 * coordinates and then calls refreshLocation on the activity.
 */
package com.quaderia.mintour.ui;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import com.quaderia.mintour.callback.DataCallbacks;

class MapInitCallback implements DataCallbacks.DataCallback<Bitmap>
{
    final MapChatActivity activity;

    MapInitCallback(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap result)
    {
        activity.avatarBitmap = result;
        refreshMap();
    }

    @Override
    public void onFailure(String info)
    {
        // On failure avatarBitmap keeps its previous value, possibly null, and the map is still
        // drawn.
        refreshMap();
    }

    public void refreshMap()
    {
        // Only the first pass zooms to level 15 and adds the avatarBitmap marker. Later passes
        // just move the camera.
        if(activity.firstLocation)
        {
            activity.moveCamera(new LatLng(activity.session.getLatitude(), activity.session.getLongitude()), 15);
            activity.addMarker(null, activity.avatarBitmap);
        }
        else
        {
            activity.moveCameraTo(new LatLng(activity.session.getLatitude(), activity.session.getLongitude()));
        }

        activity.refreshLocation();
    }
}
