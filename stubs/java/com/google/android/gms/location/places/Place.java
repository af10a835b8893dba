// Stand-in for the Places API's Place: a named location. Not the real library.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    LatLng getLatLng();

    /** Third-party attributions to show, or null. */
    CharSequence getAttributions();
}
