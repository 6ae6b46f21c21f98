// Stand-in for Marker of play-services-maps, which draws through the Google Play services app that isn't here.
// A marker GoogleMap.addMarker placed (DeliveryMapActivity); it keeps its position and draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
