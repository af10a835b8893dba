// Stand-in for Google Maps' BitmapDescriptor: holds a drawable resource id or a Bitmap. Not the real library.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** 0 when made from a Bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** Null when made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
