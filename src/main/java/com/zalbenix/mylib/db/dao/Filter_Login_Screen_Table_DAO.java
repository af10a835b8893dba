/*
 * Reads and writes the remembered-login table through a database handle the caller provides; this
 * class never opens or closes that handle. save adds one email and password row, getAll returns
 * the distinct stored emails in ascending order that match a prefix, and the two Count overloads
 * either count every row or test one email. Duplicate rows are never prevented here; only getAll
 * collapses them.
 */
package com.zalbenix.mylib.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalbenix.mylib.db.model.Filter_Login_Screen_Table_Logs;
import com.zalbenix.mylib.db.table.Filter_Login_Screen_Table;

import java.util.ArrayList;
import java.util.List;

public class Filter_Login_Screen_Table_DAO {

    private SQLiteDatabase db;

    public Filter_Login_Screen_Table_DAO(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * insert returns the new row id, or -1 when SQLite rejects the row; the same email can be
     * saved more than once.
     */
    public long save(Filter_Login_Screen_Table_Logs logs) {
        ContentValues values = new ContentValues();
        values.put(Filter_Login_Screen_Table.EMAIL, logs.email);
        values.put(Filter_Login_Screen_Table.PASSWORD, logs.password);
        return db.insert(Filter_Login_Screen_Table.TABLE_NAME, null, values);
    }

    /** The remembered emails that start with the typed text (all of them for ""), each once. */
    public List<String> getAll(String prefix) {
        List<String> emails = new ArrayList<>();
        // The query asks for distinct emails ordered by email, and the prefix filter runs in Java
        // afterwards. For example, with rows "ann@x", "ann@x" and "bob@y", getAll("a") returns
        // ["ann@x"].
        Cursor c = db.query(true, Filter_Login_Screen_Table.TABLE_NAME, new String[]{Filter_Login_Screen_Table.EMAIL},
                null, null, null, null, Filter_Login_Screen_Table.EMAIL, null);
        while (c.moveToNext()) {
            String email = c.getString(0);
            // startsWith is case-sensitive and throws NullPointerException for a null prefix; rows
            // whose email is null are skipped.
            if (email != null && email.startsWith(prefix)) {
                emails.add(email);
            }
        }
        // The cursor is closed only after the loop, because every row must be read before the list
        // is returned.
        c.close();
        return emails;
    }

    public int Count() {
        // Counts every row, duplicates included: in the example above the result is 3, while
        // getAll("") would return 2 emails.
        return (int) DatabaseUtils.queryNumEntries(db, Filter_Login_Screen_Table.TABLE_NAME);
    }

    /** Whether this email is already remembered. */
    public boolean Count(String email) {
        // An exact match on the bound argument, which SQLite compares case-sensitively by default,
        // so "Ann@x" does not count as "ann@x".
        return DatabaseUtils.queryNumEntries(db, Filter_Login_Screen_Table.TABLE_NAME,
                Filter_Login_Screen_Table.EMAIL + "=?", new String[]{email}) > 0;
    }
}
