/*
 * Finishes a peer location update that had to wait for the peer avatar, redrawing the map with
 * both markers.
 */
package com.quaderia.mintour.ui;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import com.quaderia.mintour.callback.DataCallbacks;

/**
 * Draws a fetched location after the peer avatar load, whether the load succeeded or not. On
 * failure customerAvatar keeps its old value.
 */
class MapAvatarCallback implements DataCallbacks.DataCallback<Bitmap>
{
    final MapLocationCallback parent;
    final JSONObject location;

    MapAvatarCallback(MapLocationCallback parent, JSONObject location)
    {
        this.parent = parent;
        this.location = location;
    }

    @Override
    public void onSuccess(Bitmap result)
    {
        parent.activity.customerAvatar = result;
        updateLocation();
    }

    @Override
    public void onFailure(String info)
    {
        updateLocation();
    }

    public void updateLocation()
    {
        try
        {
            // The point is built before map.clear, so a missing latitude or longitude key leaves
            // the existing markers in place.
            LatLng point = new LatLng(location.getDouble("latitude"),
                    location.getDouble("longitude"));
            parent.activity.map.clear();
            parent.activity.addMarker(null, parent.activity.avatarBitmap);
            parent.activity.addMarker(point, parent.activity.customerAvatar);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The failure toast appears only on the first update. The flag is cleared here so
            // later failures stay silent.
            if(parent.activity.firstLocation)
            {
                parent.activity.firstLocation = false;
                parent.activity.showToast("获取对方位置失败");
            }
        }

        // Whatever the outcome, the first update ends here, so later calls skip every first-time
        // branch.
        if(parent.activity.firstLocation)
        {
            parent.activity.firstLocation = false;
        }
    }
}
