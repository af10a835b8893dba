package com.zalbenix.mylib;

import com.zalbenix.freeparking.easypark.EasyParkHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ServiceHandler {
    public static final int GET = 1;
    public static final int POST = 2;

    public String makeServiceCall(String url, int method, List<NameValuePair> params) throws Exception {
        if (method == POST) {
            return EasyParkHttpClient.executeHttpPost(url, new ArrayList<NameValuePair>(params));
        }
        String query = URLEncodedUtils.format(params, "UTF-8");
        return EasyParkHttpClient.executeHttpGet(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
    }
}
