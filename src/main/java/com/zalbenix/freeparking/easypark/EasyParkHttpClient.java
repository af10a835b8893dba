/*
 * Posts a UTF-8 URL-encoded form with HttpURLConnection and returns the response body as a string,
 * whatever the HTTP status.
 */
package com.zalbenix.freeparking.easypark;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;

// posts a form to the API (HTTPS, the platform's certificate and host checks) and returns the answer's body
public class EasyParkHttpClient {
    /**
     * Thirty seconds, applied both to connecting and to each read.
     */
    private static final int TIMEOUT_MILLISEC = 30 * 1000;

    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(postParameters, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLISEC);
        connection.setReadTimeout(TIMEOUT_MILLISEC);
        connection.setDoOutput(true);
        // The content type comes from the form entity, so the header matches how the body is
        // encoded.
        connection.setRequestProperty("Content-Type", form.getContentType().getValue());
        try {
            OutputStream out = connection.getOutputStream();
            form.writeTo(out);
            out.close();
            // For status 400 and above the body comes from the error stream, so the server's error
            // text reaches the caller instead of getInputStream throwing.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return EntityUtils.toString(new InputStreamEntity(in), "UTF-8");
        } finally {
            // The finally block releases the connection even when writing or reading throws; the
            // exception still reaches the caller.
            connection.disconnect();
        }
    }
}
