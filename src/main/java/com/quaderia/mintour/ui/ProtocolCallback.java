/*
 * Compares the server's user protocol version with the locally stored one. When the server's is
 * newer, it shows the new text through MainActivity's handler and saves it.
 */
package com.quaderia.mintour.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaderia.mintour.util.Logger;
import com.quaderia.mintour.util.VolleyRequester;

class ProtocolCallback implements VolleyRequester.ResponseListener
{
    final MainActivity activity;
    final int localVersion;
    final SharedPreferences preferences;

    ProtocolCallback(MainActivity activity, int localVersion, SharedPreferences preferences)
    {
        this.activity = activity;
        this.localVersion = localVersion;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(JSONObject data)
    {
        Logger.logError("用户协议", data.toString());

        try
        {
            // Only a strictly newer version acts: local 2 against server 3 shows and saves, while
            // 3 against 3 does nothing.
            if(localVersion < data.getInt("current_version"))
            {
                // The bundle keys title and protocol are the ones MainMessageHandler reads, and
                // the dialog is shown on the handler's thread.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("title", "新用户协议");
                bundle.putString("protocol", data.getString("item"));
                msg.setData(bundle);

                activity.handler.sendMessage(msg);

                // Text and version are saved only after the message is sent, so a missing item key
                // throws earlier and neither happens. apply writes in the background.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("item", data.getString("item"));
                editor.putInt("edition", data.getInt("current_version"));
                editor.apply();
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            Logger.logError("用户协议", "获取用户协议失败");
        }
    }

    @Override
    public void onError(VolleyRequester.ErrorReport error)
    {
        Logger.logError("用户协议", "获取用户协议失败 code: " + error.toString());
    }
}
