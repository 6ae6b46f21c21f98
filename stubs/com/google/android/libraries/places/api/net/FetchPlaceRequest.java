// Stand-in for the Places SDK (com.google.android.libraries.places), which is not served at the version used here.
// A plain stand-in: which place to fetch. The stand-in client always returns the whole place, whatever fields are asked.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
    private final String placeId;

    private FetchPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    // placeFields is accepted and not used.
    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        return new FetchPlaceRequest(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }
}
