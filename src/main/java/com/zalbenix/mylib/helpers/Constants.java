package com.zalbenix.mylib.helpers;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {
    public static final String TAG_SUCCESS = "success";

    // Google's Directions API stands on the same host as the FreeParking API (see CommonClass.baseurl)
    public static final String GOOGLEDIRECTIONSURL = "http://127.0.0.1:8080/maps/api/directions/xml?";

    public static final double doubleDefaultValue = 0.0;
    public static final double millisecondsIntoHours = 60 * 60 * 1000;

    public static final SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    // the parameters of a free parking spot posted to insertFreeParkingSpots
    public static final String hmFreePLlatitude = "latitude";
    public static final String hmFreePLlongitude = "longitude";
    public static final String hmFreePLAddress = "address";
    public static final String hmFreePLNoOfSpots = "nooflots";
    public static final String hmFreePLTime = "time";
}
