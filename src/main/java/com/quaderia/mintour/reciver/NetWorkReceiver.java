/*
 * Keeps MyApp's network-connected flag in step with connectivity broadcasts. On each broadcast it
 * reads the active network and stores true only when one exists and is connected, and false
 * otherwise, including when no network is active. The ConnectivityManager is looked up on the
 * first broadcast and reused by this receiver instance.
 */
package com.quaderia.mintour.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaderia.mintour.config.MyApp;
import com.quaderia.mintour.util.Logger;

public class NetWorkReceiver extends BroadcastReceiver {

    ConnectivityManager connectivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            MyApp.getInstance().setNetworkConnected(true);
            Logger.logDebug(getClass().getName(), "连接上网络了");
        }else {
            MyApp.getInstance().setNetworkConnected(false);
            Logger.logDebug(getClass().getName(), "连接不上网络了");
        }

    }
}
