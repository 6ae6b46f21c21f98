// Stand-in for the Places SDK (com.google.android.libraries.places), which is not served at the version used here.
// Place look-ups happen on a server that can't be had, so this stand-in does real matching over place data it is
// GIVEN: a backend stand-in or a test fills the registry with addPlace and empties it with clearPlaces. There is no
// built-in place data. findAutocompletePredictions returns, in the order they were added, the places whose name or
// address contains the query (case-insensitive; an empty query matches every place). fetchPlace returns the place
// with the given id, or a failed Task (ApiException) when the id is unknown. The API key is accepted and not used.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class Places {
    private static final Object lock = new Object();
    private static final Map<String, Place> placesById = new LinkedHashMap<>();
    private static final Map<String, String> addressesById = new LinkedHashMap<>();
    private static volatile boolean initialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                return Places.fetchPlace(request.getPlaceId());
            }

            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
                    FindAutocompletePredictionsRequest request) {
                return Places.findPredictions(request.getQuery());
            }
        };
    }

    // Adds a place, or replaces the one with the same id. address may be null.
    public static void addPlace(String id, String name, String address, double lat, double lng) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(name, "name");
        synchronized (lock) {
            placesById.put(id, new Place(id, name, new LatLng(lat, lng)));
            addressesById.put(id, address != null ? address : "");
        }
    }

    public static void clearPlaces() {
        synchronized (lock) {
            placesById.clear();
            addressesById.clear();
        }
    }

    private static Task<FetchPlaceResponse> fetchPlace(String placeId) {
        Place place;
        synchronized (lock) {
            place = placeId != null ? placesById.get(placeId) : null;
        }
        if (place == null) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.ERROR, "Unknown place id: " + placeId)));
        }
        return Tasks.forResult(new FetchPlaceResponse(place));
    }

    private static Task<FindAutocompletePredictionsResponse> findPredictions(String query) {
        String q = query != null ? query : "";
        String needle = q.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> matches = new ArrayList<>();
        synchronized (lock) {
            for (Place place : placesById.values()) {
                String address = addressesById.get(place.getId());
                if (place.getName().toLowerCase(Locale.ROOT).contains(needle)
                        || address.toLowerCase(Locale.ROOT).contains(needle)) {
                    matches.add(new AutocompletePrediction(place.getId(), place.getName(), address, q));
                }
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(matches));
    }
}
