// Stand-in for Google Maps' CameraUpdate: the target (or null) GoogleMap moves to; zoom is not recorded. Not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
