/*
 * Holds what one map marker needs: a position, a thumbnail URL, a Volley ImageLoader and a
 * Hit_Marker callback. MarkerManager calls getMarkerOptions to place the marker with the map
 * drawable, then loadThumb to swap in the thumbnail asynchronously. On a tap it calls onClick,
 * which passes s_no to Hit_Marker.bottomView.
 */
package com.zalbenix.mylib.fancymarkers;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Hit_Marker;

// a map marker of a list row: shows the row's thumbnail when it has one, and a tap tells the screen which row
public class CustomMarker {
    private LatLng position;
    private ImageLoader imageLoader;
    private Hit_Marker hitMarker;
    private String thumbUrl;
    /**
     * Neither constructor sets this, so it stays 0 until setS_no is called; onClick reports that
     * value.
     */
    private int s_no;

    /**
     * Leaves every field null, so loadThumb and onClick return without doing anything.
     */
    public CustomMarker() {
    }

    /**
     * The context argument is accepted but not stored.
     */
    public CustomMarker(Context context, LatLng position, ImageLoader imageLoader, Hit_Marker hitMarker, String thumb) {
        this.position = position;
        this.imageLoader = imageLoader;
        this.hitMarker = hitMarker;
        this.thumbUrl = thumb;
    }

    public int getS_no() {
        return s_no;
    }

    public void setS_no(int s_no) {
        this.s_no = s_no;
    }

    MarkerOptions getMarkerOptions() {
        return new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.map));
    }

    // swaps the marker's icon for the thumbnail once it has loaded
    void loadThumb(final Marker marker) {
        // A missing loader, or a null, empty or all-whitespace URL, keeps the default drawable
        // icon.
        if (imageLoader == null || thumbUrl == null || thumbUrl.trim().isEmpty()) {
            return;
        }
        imageLoader.get(thumbUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley may call onResponse first with a null bitmap while the request is still
                // in flight, and again once the image arrives; only a non-null bitmap replaces the
                // icon.
                if (response.getBitmap() != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(response.getBitmap()));
                }
            }

            // A failed load leaves the default icon in place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    void onClick() {
        // Without a Hit_Marker, a tap does nothing here.
        if (hitMarker != null) {
            hitMarker.bottomView(s_no);
        }
    }
}
