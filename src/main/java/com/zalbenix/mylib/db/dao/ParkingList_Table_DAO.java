/*
 * Maps ParkingList_Table_Logs objects to and from the parking_list table, using column names
 * statically imported from ParkingList_Table. save and update both write through values(), and
 * getAll reads each column back through s(), so the same twelve columns go out and come back.
 * Adding a column means changing the table, values() and getAll together. The database handle
 * belongs to the caller.
 */
package com.zalbenix.mylib.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;

import java.util.ArrayList;

import static com.zalbenix.mylib.db.table.ParkingList_Table.*;

public class ParkingList_Table_DAO {

    private SQLiteDatabase db;

    public ParkingList_Table_DAO(SQLiteDatabase db) {
        this.db = db;
    }

    public long save(ParkingList_Table_Logs logs) {
        // Returns the new row id, or -1 on failure; nothing checks whether a row with the same id
        // already exists.
        return db.insert(TABLE_NAME, null, values(logs));
    }

    public boolean deleteAll() {
        // The where clause "1" matches every row and makes SQLite report how many rows were
        // removed; the result is false when the table was already empty.
        return db.delete(TABLE_NAME, "1", null) > 0;
    }

    public ArrayList<ParkingList_Table_Logs> getAll() {
        ArrayList<ParkingList_Table_Logs> list = new ArrayList<>();
        // A null column list fetches every column, ordered by SQLite's implicit rowid because the
        // table declares no key of its own.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            ParkingList_Table_Logs l = new ParkingList_Table_Logs();
            // Each field is read by column name, so the order of the columns in the table does not
            // matter, but a missing column throws.
            l.id = s(c, ID);
            l.address = s(c, ADDRESS);
            l.nooflots = s(c, NOOFLOTS);
            l.latitude = s(c, LATITUDE);
            l.longitude = s(c, LONGITUDE);
            l.rating = s(c, RATING);
            l.count = s(c, COUNT);
            l.time = s(c, TIME);
            l.userid = s(c, USERID);
            l.thumb = s(c, THUMB);
            l.username = s(c, USERNAME);
            l.miles = s(c, MILES);
            list.add(l);
        }
        c.close();
        return list;
    }

    public int Count() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    /** Rewrites the row of the lot with this logs' id. */
    public boolean update(ParkingList_Table_Logs logs) {
        // The match is on the id column, which is not unique, so every row with that id is
        // rewritten. The result is false when no row matches, and in that case nothing is
        // inserted.
        return db.update(TABLE_NAME, values(logs), ID + "=?", new String[]{logs.id}) > 0;
    }

    /**
     * Writes all twelve columns, the id included, so a null field in the logs object clears that
     * column to NULL.
     */
    private static ContentValues values(ParkingList_Table_Logs l) {
        ContentValues v = new ContentValues();
        v.put(ID, l.id);
        v.put(ADDRESS, l.address);
        v.put(NOOFLOTS, l.nooflots);
        v.put(LATITUDE, l.latitude);
        v.put(LONGITUDE, l.longitude);
        v.put(RATING, l.rating);
        v.put(COUNT, l.count);
        v.put(TIME, l.time);
        v.put(USERID, l.userid);
        v.put(THUMB, l.thumb);
        v.put(USERNAME, l.username);
        v.put(MILES, l.miles);
        return v;
    }

    private static String s(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is not in the
        // cursor.
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
