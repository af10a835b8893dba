package com.zalbenix.freeparking.easypark;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class EasyParkHttpClient {
    private static final int TIMEOUT_MILLISEC = 30 * 1000;

    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        HttpPost request = new HttpPost(url);
        request.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MILLISEC);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MILLISEC);
        try {
            return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
