/*
 * Names the table that stores emails and passwords, along with its two text columns. onCreate also
 * adds an autoincrement _id key. onUpgrade drops the table and recreates it, whatever the two
 * version numbers are, so every stored row is lost.
 */
package com.zalbenix.mylib.db.table;

import android.database.sqlite.SQLiteDatabase;

public class Filter_Login_Screen_Table {

    public static final String TABLE_NAME = "filter_login_screen";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + EMAIL + " TEXT, " + PASSWORD + " TEXT)");
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
