/*
 * Names the user_details table and its twenty-four columns. The DAO uses these constants for every
 * read and write, so changing a constant's value renames that column for all of them.
 */
package com.zalbenix.mylib.db.table;

import android.database.sqlite.SQLiteDatabase;

public class UserDetails_Table {

    public static final String TABLE_NAME = "user_details";
    /**
     * The id column is plain TEXT with no key or uniqueness constraint; the DAO's update matches
     * rows by this column.
     */
    public static final String ID = "id";
    public static final String ASSIGN_CAR = "assign_car";
    public static final String AUTHKEY = "authkey";
    public static final String THUMBNAIL = "thumbnail";
    public static final String COMPANY_ID = "company_id";
    public static final String COMPANY_PHONE_NO = "company_phone_no";
    public static final String LAST_NAME = "last_name";
    public static final String COMPANY_EMAIL = "company_email";
    public static final String ASSIGN_BIKE = "assign_bike";
    public static final String PHONE = "phone";
    public static final String COMPANY_NAME = "company_name";
    public static final String USER_RESERVE_STATUS = "user_reserve_status";
    public static final String FIRST_NAME = "first_name";
    public static final String EMAIL = "email";
    public static final String USER_CAR_NO = "user_car_no";
    public static final String USER_CAR_MODEL = "user_car_model";
    public static final String USER_CAR_COLOR = "user_car_color";
    public static final String USER_CAR_SPOT = "user_car_spot";
    public static final String USER_CAR_LOT = "user_car_lot";
    public static final String USER_BIKE_NO = "user_bike_no";
    public static final String USER_BIKE_MODEL = "user_bike_model";
    public static final String USER_BIKE_COLOR = "user_bike_color";
    public static final String USER_BIKE_SPOT = "user_bike_spot";
    public static final String USER_BIKE_LOT = "user_bike_lot";

    /**
     * Creates every column as TEXT in the same order the constants are declared, with no primary
     * key, so the table accepts duplicate rows and any value, including NULL, in any column. The
     * DAO reads columns by name, so changing this order breaks nothing there.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ID + " TEXT, " + ASSIGN_CAR + " TEXT, " + AUTHKEY + " TEXT, "
                + THUMBNAIL + " TEXT, " + COMPANY_ID + " TEXT, " + COMPANY_PHONE_NO + " TEXT, " + LAST_NAME + " TEXT, "
                + COMPANY_EMAIL + " TEXT, " + ASSIGN_BIKE + " TEXT, " + PHONE + " TEXT, " + COMPANY_NAME + " TEXT, "
                + USER_RESERVE_STATUS + " TEXT, " + FIRST_NAME + " TEXT, " + EMAIL + " TEXT, " + USER_CAR_NO + " TEXT, "
                + USER_CAR_MODEL + " TEXT, " + USER_CAR_COLOR + " TEXT, " + USER_CAR_SPOT + " TEXT, " + USER_CAR_LOT + " TEXT, "
                + USER_BIKE_NO + " TEXT, " + USER_BIKE_MODEL + " TEXT, " + USER_BIKE_COLOR + " TEXT, "
                + USER_BIKE_SPOT + " TEXT, " + USER_BIKE_LOT + " TEXT)");
    }

    /**
     * Whatever the old and new versions are, the table is dropped and created empty, so the stored
     * user details are gone after any upgrade until they are saved again.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
