package com.zalbenix.freeparking.Bean.singleton;

// the free parking spot being added, handed from KeyInFreeParkingSpotValues to DialogSetLocation
public class common {
    public static double latitude;
    public static double longitude;
    public static String address = "";
    public static String noOfFreeSpots = "";
}
