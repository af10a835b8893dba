// Stand-in for Google Maps' BitmapDescriptor: holds the Bitmap it was made from (none for a resource). Not the real library.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Null when made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
