// Stand-in for Google Maps' Marker: a marker recorded by the stand-in GoogleMap (made by GoogleMap.addMarker). Not the real library.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** The stand-in draws no info window. */
    public void showInfoWindow() {
    }
}
