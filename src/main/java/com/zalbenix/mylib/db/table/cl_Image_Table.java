/*
 * Defines the SQLite table that tracks image uploads. Its column-name constants are shared by the
 * code that reads and writes rows, onCreate builds the table, and onUpgrade rebuilds it.
 */
package com.zalbenix.mylib.db.table;

import android.database.sqlite.SQLiteDatabase;

/** One row per local image: its Cloudinary upload request and that request's outcome. */
public class cl_Image_Table {

    public static final String TABLE_NAME = "cl_image";
    public static final String LOCAL_URI = "local_uri";
    public static final String NAME = "name";
    public static final String REQUEST_ID = "request_id";
    public static final String RESOURCE_TYPE = "resource_type";
    public static final String STATUS = "status";
    public static final String PUBLIC_ID = "public_id";
    public static final String TOKEN = "token";
    public static final String RETRIES = "retries";
    public static final String LAST_ERROR = "last_error";
    public static final String STATUS_TIMESTAMP = "status_timestamp";
    public static final String UPLOADED_TIMESTAMP = "uploaded_timestamp";

    public static void onCreate(SQLiteDatabase db) {
        // local_uri is the primary key, so a plain insert of a second row for the same local image
        // fails. When an insert leaves them out, retries and both timestamps start at 0.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + LOCAL_URI + " TEXT PRIMARY KEY, " + NAME + " TEXT, "
                + REQUEST_ID + " TEXT, " + RESOURCE_TYPE + " TEXT, " + STATUS + " TEXT, " + PUBLIC_ID + " TEXT, "
                + TOKEN + " TEXT, " + RETRIES + " INTEGER DEFAULT 0, " + LAST_ERROR + " TEXT, "
                + STATUS_TIMESTAMP + " INTEGER DEFAULT 0, " + UPLOADED_TIMESTAMP + " INTEGER DEFAULT 0)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and all its rows before recreating it, so stored
        // upload state is lost; oldVersion and newVersion are ignored.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
