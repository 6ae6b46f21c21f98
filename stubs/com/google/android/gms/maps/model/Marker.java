// Stand-in for Marker of play-services-maps, which draws through the Google Play services app that isn't here.
// The app only names the type (StoreInfoList1.marker) and adds no markers, so it has no members.
package com.google.android.gms.maps.model;

public final class Marker {
    private Marker() {
    }
}
