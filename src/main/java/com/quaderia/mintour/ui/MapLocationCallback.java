/*
 * Draws the peer's fetched position on MapChatActivity's map and reports fetch errors. When the
 * peer avatar is not cached yet, it loads it first through MapAvatarCallback.
 */
package com.quaderia.mintour.ui;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.util.BitmapUtil;
import com.quaderia.mintour.util.VolleyRequester;

class MapLocationCallback implements VolleyRequester.ResponseListener
{
    final MapChatActivity activity;

    MapLocationCallback(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data)
    {
        // With the avatar cached, the map is redrawn at once. A JSON key error keeps the old
        // markers because the point is built before clear.
        if(activity.customerAvatar != null)
        {
            try
            {
                LatLng point = new LatLng(data.getDouble("latitude"), data.getDouble("longitude"));
                activity.map.clear();
                activity.addMarker(null, activity.avatarBitmap);
                activity.addMarker(point, activity.customerAvatar);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The response is passed on so MapAvatarCallback can draw it after the image load. It
            // stores the avatar on success, so later responses take the direct branch.
            BitmapUtil.loadBitmapAsync(activity.context, activity.order.getConsumer().getPortrait(),
                    "avatar", new MapAvatarCallback(this, data));
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error)
    {
        // Codes 4, 10, 12 and 0 each show their own toast and other codes none, only on the first
        // update.
        if(activity.firstLocation)
        {
            if(error.getCode() == 4)
            {
                activity.showToast("获取位置失败，请检查网络");
            }
            else if(error.getCode() == 10)
            {
                activity.showToast("您的登陆已超时，请重新登录");
            }
            else if(error.getCode() == 12)
            {
                activity.showToast("对方最近不在线，获取位置失败");
            }
            else if(error.getCode() == 0)
            {
                activity.showToast("发生了不明的错误");
            }

            activity.firstLocation = false;
        }

        // Every error clears the map and redraws only the avatarBitmap marker, so the peer marker
        // disappears until a later success.
        activity.map.clear();
        activity.addMarker(null, activity.avatarBitmap);
    }
}
