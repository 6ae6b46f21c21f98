// Stand-in for MarkerOptions of play-services-maps, which draws through the Google Play services app that isn't here.
// Holds where a marker goes; GoogleMap.addMarker makes the Marker from it.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
