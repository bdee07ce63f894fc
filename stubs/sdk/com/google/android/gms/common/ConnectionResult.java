package com.google.android.gms.common;

/**
 * Stand-in for Google Play services: why a connection failed (the stand-in never fails).
 */
public class ConnectionResult {
}
