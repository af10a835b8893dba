/*
 * A parking-lot record that is also a CustomMarker. Its string fields carry the same names that
 * MainActivity fills from a freeParkinglist row, plus thumb. The second constructor also builds
 * the marker from a position and a thumbnail.
 */
package com.zalbenix.mylib.db.model;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.model.LatLng;
import com.zalbenix.freeparking.callback.Hit_Marker;
import com.zalbenix.mylib.fancymarkers.CustomMarker;

public class ParkingList_Table_Logs extends CustomMarker {

    /**
     * Every field starts as "" rather than null, so reading an unfilled field never yields null.
     */
    public String id = "";
    public String address = "";
    public String nooflots = "";
    public String latitude = "";
    public String longitude = "";
    public String rating = "";
    public String count = "";
    public String time = "";
    public String userid = "";
    public String thumb = "";
    public String username = "";
    public String miles = "";

    public ParkingList_Table_Logs() {
    }

    public ParkingList_Table_Logs(Context context, LatLng position, ImageLoader imageLoader, Hit_Marker hitMarker, String thumb) {
        super(context, position, imageLoader, hitMarker, thumb);
        // The thumb is passed to CustomMarker and also kept here, so getThumb returns it.
        this.thumb = thumb;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCount() {
        return count;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Only this field changes; the value already given to CustomMarker's constructor is not passed
     * on again.
     */
    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
