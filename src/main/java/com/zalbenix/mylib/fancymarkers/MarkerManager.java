package com.zalbenix.mylib.fancymarkers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

// puts CustomMarkers on a map and hands their taps back to them
public class MarkerManager<T extends CustomMarker> implements GoogleMap.OnMarkerClickListener {

    public interface OnMarkerClickListener<T extends CustomMarker> {
        // true when the tap is handled and the map's own reaction is not wanted
        boolean onMarkerClick(T marker);
    }

    private final GoogleMap map;
    private final Map<Marker, T> markers = new HashMap<Marker, T>();
    private OnMarkerClickListener<T> listener;

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener<T> listener) {
        this.listener = listener;
    }

    public void addMarker(T customMarker) {
        Marker marker = map.addMarker(customMarker.getMarkerOptions());
        markers.put(marker, customMarker);
        customMarker.loadThumb(marker);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T customMarker = markers.get(marker);
        if (customMarker == null) {
            return false;
        }
        customMarker.onClick();
        return listener != null && listener.onMarkerClick(customMarker);
    }
}
