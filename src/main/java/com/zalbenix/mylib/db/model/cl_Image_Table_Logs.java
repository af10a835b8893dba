package com.zalbenix.mylib.db.model;

import com.zalbenix.freeparking.cloudinary.model.Resource;

/** A row of the cl_Image table: the same record the Cloudinary upload code calls a Resource. */
public class cl_Image_Table_Logs extends Resource {

    public cl_Image_Table_Logs(String localUri, String name, String resourceType) {
        super(localUri, name, resourceType);
    }
}
