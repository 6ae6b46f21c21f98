// Stand-in for the Places SDK (com.google.android.libraries.places), which is not served at the version used here.
// A plain stand-in: the place found for a FetchPlaceRequest.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {
    private final Place place;

    public FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
