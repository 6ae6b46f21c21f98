// Stand-in for GoogleMap of play-services-maps, which draws through the Google Play services app that isn't here.
// A plain map that draws nothing and keeps its state: the camera position (target, zoom), the map type, the
// my-location flag and the UiSettings. addMarker hands back a Marker at the given position (it is not drawn).
// moveCamera and animateCamera apply the CameraUpdate at once (no animation); an animation's callback hears it finish.
// When that changes the position, the camera listeners are called, posted on the main looper as the real map reports
// on a later frame: the move listener, then the change listener with the position the camera holds by then. Several
// changes before that run are reported once. A move to where the camera already is reports nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // The map opens on (0, 0) at zoom 2, its lowest zoom level.
    private CameraPosition cameraPosition =
            new CameraPosition.Builder().target(new LatLng(0.0, 0.0)).zoom(2.0f).build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraChangeListener onCameraChangeListener;
    private boolean cameraReportPosted;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.applyTo(cameraPosition);
        if (moved.equals(cameraPosition)) {
            return;
        }
        cameraPosition = moved;
        if (!cameraReportPosted) {
            cameraReportPosted = true;
            mainHandler.post(this::reportCameraMoved);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options.getPosition());
    }

    private void reportCameraMoved() {
        cameraReportPosted = false;
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }
}
