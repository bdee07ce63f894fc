package com.google.android.gms.location;

/**
 * Stand-in for Google Play services: what updates are asked for. The stand-in hands on every fix
 * of the device, so the intervals and priority change nothing.
 */
public class LocationRequest {

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
