// Stand-in for OnMapReadyCallback of play-services-maps, which draws through the Google Play services app that isn't
// here. Java without nullness annotations, so the app may override onMapReady with GoogleMap or GoogleMap?.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
