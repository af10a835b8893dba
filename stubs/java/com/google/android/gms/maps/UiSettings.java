// Stand-in for Google Maps' UiSettings: the stand-in map has no toolbar, so settings are accepted and ignored. Not the real library.
package com.google.android.gms.maps;

public class UiSettings {

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
