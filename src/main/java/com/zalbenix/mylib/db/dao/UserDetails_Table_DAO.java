/*
 * Maps UserDetails_Table_Logs objects to and from the user_details table, using column names
 * statically imported from UserDetails_Table. save and update both write through values(), and
 * getAll reads each column back through s(), so all twenty-four columns make the round trip by
 * name. The table has no key, so uniqueness depends entirely on what callers insert. The caller
 * owns the database handle.
 */
package com.zalbenix.mylib.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalbenix.mylib.db.model.UserDetails_Table_Logs;

import java.util.ArrayList;

import static com.zalbenix.mylib.db.table.UserDetails_Table.*;

public class UserDetails_Table_DAO {

    private SQLiteDatabase db;

    public UserDetails_Table_DAO(SQLiteDatabase db) {
        this.db = db;
    }

    public long save(UserDetails_Table_Logs logs) {
        // Returns the new row id, or -1 on failure; a second save of the same user adds a second
        // row instead of replacing the first.
        return db.insert(TABLE_NAME, null, values(logs));
    }

    public boolean deleteAll() {
        // The where clause "1" deletes every row and lets delete return the number removed; the
        // result is false only when the table was already empty.
        return db.delete(TABLE_NAME, "1", null) > 0;
    }

    public ArrayList<UserDetails_Table_Logs> getAll() {
        ArrayList<UserDetails_Table_Logs> list = new ArrayList<>();
        // A null column list fetches every column, ordered by the implicit rowid, so rows come
        // back in a stable order tied to their rowids.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            UserDetails_Table_Logs l = new UserDetails_Table_Logs();
            // The fields are filled in the same order that values() writes them; keeping the two
            // in step makes a missing field easy to spot.
            l.id = s(c, ID);
            l.assign_car = s(c, ASSIGN_CAR);
            // The auth key is read back exactly as it was stored, as text.
            l.authkey = s(c, AUTHKEY);
            l.thumbnail = s(c, THUMBNAIL);
            l.company_id = s(c, COMPANY_ID);
            l.company_phone_no = s(c, COMPANY_PHONE_NO);
            l.last_name = s(c, LAST_NAME);
            l.company_email = s(c, COMPANY_EMAIL);
            l.assign_bike = s(c, ASSIGN_BIKE);
            l.phone = s(c, PHONE);
            l.company_name = s(c, COMPANY_NAME);
            l.user_reserve_status = s(c, USER_RESERVE_STATUS);
            l.first_name = s(c, FIRST_NAME);
            l.email = s(c, EMAIL);
            l.user_car_no = s(c, USER_CAR_NO);
            l.user_car_model = s(c, USER_CAR_MODEL);
            l.user_car_color = s(c, USER_CAR_COLOR);
            l.user_car_spot = s(c, USER_CAR_SPOT);
            l.user_car_lot = s(c, USER_CAR_LOT);
            l.user_bike_no = s(c, USER_BIKE_NO);
            l.user_bike_model = s(c, USER_BIKE_MODEL);
            l.user_bike_color = s(c, USER_BIKE_COLOR);
            l.user_bike_spot = s(c, USER_BIKE_SPOT);
            l.user_bike_lot = s(c, USER_BIKE_LOT);
            // One object per row, so duplicate saves show up as duplicate entries in the returned
            // list.
            list.add(l);
        }
        c.close();
        return list;
    }

    public int Count() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    /** Rewrites the row of the user with this logs' id. */
    public boolean update(UserDetails_Table_Logs logs) {
        // Matches on the id column: every row carrying that id is rewritten with all twenty-four
        // values. The result is false when nothing matches, and nothing is inserted in that case.
        return db.update(TABLE_NAME, values(logs), ID + "=?", new String[]{logs.id}) > 0;
    }

    /**
     * Every field is written, so a null field on the logs object stores NULL in its column.
     */
    private static ContentValues values(UserDetails_Table_Logs l) {
        ContentValues v = new ContentValues();
        v.put(ID, l.id);
        v.put(ASSIGN_CAR, l.assign_car);
        v.put(AUTHKEY, l.authkey);
        v.put(THUMBNAIL, l.thumbnail);
        v.put(COMPANY_ID, l.company_id);
        v.put(COMPANY_PHONE_NO, l.company_phone_no);
        v.put(LAST_NAME, l.last_name);
        v.put(COMPANY_EMAIL, l.company_email);
        v.put(ASSIGN_BIKE, l.assign_bike);
        v.put(PHONE, l.phone);
        v.put(COMPANY_NAME, l.company_name);
        v.put(USER_RESERVE_STATUS, l.user_reserve_status);
        v.put(FIRST_NAME, l.first_name);
        v.put(EMAIL, l.email);
        v.put(USER_CAR_NO, l.user_car_no);
        v.put(USER_CAR_MODEL, l.user_car_model);
        v.put(USER_CAR_COLOR, l.user_car_color);
        v.put(USER_CAR_SPOT, l.user_car_spot);
        v.put(USER_CAR_LOT, l.user_car_lot);
        v.put(USER_BIKE_NO, l.user_bike_no);
        v.put(USER_BIKE_MODEL, l.user_bike_model);
        v.put(USER_BIKE_COLOR, l.user_bike_color);
        v.put(USER_BIKE_SPOT, l.user_bike_spot);
        v.put(USER_BIKE_LOT, l.user_bike_lot);
        return v;
    }

    private static String s(Cursor c, String column) {
        // Throws IllegalArgumentException when the column is absent from the cursor.
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
