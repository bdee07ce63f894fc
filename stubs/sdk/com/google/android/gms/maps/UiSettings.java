package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps: the map's controls, which the stand-in does not draw.
 */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
