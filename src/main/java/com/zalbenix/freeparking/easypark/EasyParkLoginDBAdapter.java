/*
 * Wraps the app's DatabaseOpenHelper. open obtains a writable SQLite database and returns the
 * adapter for chaining, and close closes the helper. Call open before anything uses db.
 */
package com.zalbenix.freeparking.easypark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalbenix.mylib.db.helper.DatabaseOpenHelper;

// the login screen's connection to the app database (remembered logins)
public class EasyParkLoginDBAdapter {
    private final DatabaseOpenHelper dbHelper;
    private SQLiteDatabase db;

    public EasyParkLoginDBAdapter(Context context) {
        dbHelper = new DatabaseOpenHelper(context);
    }

    public EasyParkLoginDBAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }
}
