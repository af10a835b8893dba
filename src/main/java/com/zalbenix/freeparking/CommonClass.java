package com.zalbenix.freeparking;

/**
 * Every API call appends its api_type to baseurl, e.g. baseurl + "freeParkinglist".
 */
public class CommonClass {
    // the FreeParking API: the one setting that says where the server is
    public static final String baseurl = "https://127.0.0.1:8443/FreeParking/AllUserAPI?api_type=";
}
