/*
 * Names the parking_list table and its twelve columns, which the DAO reads and writes by these
 * constants.
 */
package com.zalbenix.mylib.db.table;

import android.database.sqlite.SQLiteDatabase;

public class ParkingList_Table {

    public static final String TABLE_NAME = "parking_list";
    public static final String ID = "id";
    public static final String ADDRESS = "address";
    public static final String NOOFLOTS = "nooflots";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RATING = "rating";
    public static final String COUNT = "count";
    public static final String TIME = "time";
    public static final String USERID = "userid";
    public static final String THUMB = "thumb";
    public static final String USERNAME = "username";
    public static final String MILES = "miles";

    /**
     * Every column is TEXT, including latitude, longitude, rating and count, so numbers are stored
     * as strings and must be parsed by the reader. No primary key is declared, so the same id may
     * appear in several rows.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID + " TEXT, " + ADDRESS + " TEXT, " + NOOFLOTS + " TEXT, "
                + LATITUDE + " TEXT, " + LONGITUDE + " TEXT, " + RATING + " TEXT, " + COUNT + " TEXT, " + TIME + " TEXT, "
                + USERID + " TEXT, " + THUMB + " TEXT, " + USERNAME + " TEXT, " + MILES + " TEXT)");
    }

    /**
     * Ignores both version numbers: any upgrade drops the table and creates it empty, losing every
     * cached lot.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
