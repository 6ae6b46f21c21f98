// Stand-in for CameraUpdate of play-services-maps, which draws through the Google Play services app that isn't here.
// A plain value: the target and zoom it gives the camera; a null target or a NaN zoom leaves the camera's own.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition camera) {
        return new CameraPosition.Builder()
                .target(target != null ? target : camera.target)
                .zoom(Float.isNaN(zoom) ? camera.zoom : zoom)
                .build();
    }
}
