package com.zalbenix.freeparking.Bean;

/**
 * Plain holder for one parking lot's fields, all strings initialised empty, so an unset field is
 * never null.
 */
public class Parking_lotsBean {
    public String id = "";
    public String address = "";
    public String nooflots = "";
    public String latitude = "";
    public String longitude = "";
    public String rating = "";
    public String count = "";
    public String time = "";
    public String userid = "";
    public String username = "";
    public String miles = "";
}
