/*
 * Converts the service start time from the server clock to the phone clock, so
 * MapChatTimerHandler's elapsed time does not depend on the gap between the two clocks.
 */
package com.quaderia.mintour.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

class ServerTimeCallback implements VolleyRequester.ResponseListener
{
    final MapChatActivity activity;

    ServerTimeCallback(MapChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data)
    {
        try
        {
            String serverTime = data.getString("server_time_string");
            // The string is parsed in the device's default time zone.
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // getTime() gives milliseconds. A key or parse error up to here
            // leaves serviceStartTime unchanged.
            long serverMillis = time.parse(serverTime).getTime();
            // Example: server start 10:00:00, server now 10:30:00 and phone now 11:00:05 give a
            // phone start of 10:30:05, so the timer shows 30 minutes. serviceStartTime must still
            // hold server-clock millis, and running this twice would shift it again.
            MapChatActivity.serviceStartTime = System.currentTimeMillis() - (serverMillis - MapChatActivity.serviceStartTime);
            Logger.logError("MapCahtActivity，转换为手机开始时间：", (MapChatActivity.serviceStartTime) + "");
            // A missing server_time key throws here, after the conversion is already applied.
            Logger.logError("MapCahtActivity,服务器现在时间:", data.getString("server_time"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On error serviceStartTime stays unconverted.
     */
    @Override
    public void onError(VolleyRequester.ErrorReport error)
    {

    }
}
