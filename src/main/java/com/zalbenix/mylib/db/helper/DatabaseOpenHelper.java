/*
 * Opens the app's SQLite database file and hands schema creation and version upgrades to four
 * table classes. Each hook calls their static methods in the same fixed order.
 */
package com.zalbenix.mylib.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalbenix.mylib.db.table.Filter_Login_Screen_Table;
import com.zalbenix.mylib.db.table.ParkingList_Table;
import com.zalbenix.mylib.db.table.UserDetails_Table;
import com.zalbenix.mylib.db.table.cl_Image_Table;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "freeparking.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database file,
     * passing the stored and new version numbers.
     */
    static final int DB_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs once, only when the database file does not exist yet, on the first getWritableDatabase
     * or getReadableDatabase call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Filter_Login_Screen_Table.onCreate(db);
        UserDetails_Table.onCreate(db);
        ParkingList_Table.onCreate(db);
        cl_Image_Table.onCreate(db);

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
        Filter_Login_Screen_Table.onUpgrade(db, oldVersion, newVersion);
        UserDetails_Table.onUpgrade(db, oldVersion, newVersion);
        ParkingList_Table.onUpgrade(db, oldVersion, newVersion);
        cl_Image_Table.onUpgrade(db, oldVersion, newVersion);
    }
}
