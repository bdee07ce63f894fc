/*
 * Forwards requests to the platform LocationManager. Each request is wrapped in an Update kept in
 * a list, so removal by client, or by client and listener, can unregister it.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play services' fused location: hands on to Android's own LocationManager,
 * the last known fix (GPS, then network) first and then each fix of those providers.
 */
public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final List<Update> updates = new ArrayList<Update>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        Location last = getLastLocation(client);
        if (last != null)
            listener.onLocationChanged(last);
        LocationManager manager = locationManager(client);
        Update update = new Update(client, listener);
        updates.add(update);
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider))
                manager.requestLocationUpdates(provider, 0, 0, update, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        remove(client, listener);
    }

    /** stand-in's own: a disconnected client's updates end */
    public void removeLocationUpdates(GoogleApiClient client) {
        remove(client, null);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null)
                    return location;
            }
        }
        return null;
    }

    private void remove(GoogleApiClient client, LocationListener listener) {
        for (Iterator<Update> it = updates.iterator(); it.hasNext(); ) {
            Update update = it.next();
            if (update.client == client && (listener == null || update.listener == listener)) {
                locationManager(client).removeUpdates(update);
                it.remove();
            }
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static class Update implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationListener listener;

        Update(GoogleApiClient client, LocationListener listener) {
            this.client = client;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
