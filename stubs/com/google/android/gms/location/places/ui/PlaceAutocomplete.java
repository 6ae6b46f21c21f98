// Stand-in for the old Places API (com.google.android.gms.location.places), which no registry here serves.
// A plain stand-in: the Intent from IntentBuilder carries no UI (a stand-in action nothing resolves). getPlace reads a
// place put into the result Intent by whoever answers it, as double extras "lat" and "lng", and gives null when they
// are missing. getStatus reads a Status put in as the Parcelable extra "status", and gives null when it is missing.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String ACTION_STAND_IN_AUTOCOMPLETE =
            "com.google.android.gms.location.places.ui.STAND_IN_AUTOCOMPLETE";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("lat") || !intent.hasExtra("lng")) {
            return null;
        }
        LatLng latLng = new LatLng(intent.getDoubleExtra("lat", 0.0), intent.getDoubleExtra("lng", 0.0));
        return () -> latLng;
    }

    public static Status getStatus(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra("status");
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) {
            Intent intent = new Intent(ACTION_STAND_IN_AUTOCOMPLETE);
            intent.putExtra("mode", mode);
            return intent;
        }
    }
}
