// Stand-in for the old Places API (com.google.android.gms.location.places), which no registry here serves.
// A plain stand-in: a picked place, of which the code reads only the position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
