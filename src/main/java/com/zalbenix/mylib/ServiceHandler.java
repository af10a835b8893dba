package com.zalbenix.mylib;

import com.zalbenix.freeparking.easypark.EasyParkHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceHandler {

    // method 2 is POST, the only one the app uses
    public String makeServiceCall(String url, int method, List<NameValuePair> params) throws Exception {
        return EasyParkHttpClient.executeHttpPost(url, new ArrayList<NameValuePair>(params));
    }
}
