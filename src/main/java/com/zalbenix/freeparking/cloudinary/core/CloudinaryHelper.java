package com.zalbenix.freeparking.cloudinary.core;

import android.net.Uri;

import com.cloudinary.android.MediaManager;
import com.zalbenix.freeparking.cloudinary.model.Resource;

public class CloudinaryHelper {

    // The Cloudinary account: set these to your cloud's name and one of its unsigned upload presets.
    // AppController initialises MediaManager with CLOUD_NAME; uploads are unsigned (no API key or secret in the app).
    public static final String CLOUD_NAME = "freeparking";
    public static final String UPLOAD_PRESET = "freeparking_unsigned";

    /** Hands the resource's file to MediaManager for a background unsigned upload; returns the request id. */
    public static String uploadResource(Resource resource) {
        return MediaManager.get().upload(Uri.parse(resource.getLocalUri()))
                .unsigned(UPLOAD_PRESET)
                .option("resource_type", resource.getResourceType())
                .dispatch();
    }
}
