/*
 * Keeps the records of Cloudinary media uploads in one table. Each row pairs a local file uri with
 * its upload request id, status, public id, token, retry count, last error and two timestamps.
 * insertOrUpdateQueuedResource records a file as queued, and setUploadResultParams then records an
 * outcome for its request id; findByRequestId and getLocalUri look a record up again. list,
 * listAll and listAllUploadedAfter go through query() and return Resource objects with the newest
 * status change first, while getAll, save and update work on cl_Image_Table_Logs rows in rowid
 * order. read() and values() are the one shared column mapping.
 */
package com.zalbenix.mylib.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalbenix.freeparking.cloudinary.model.Resource;
import com.zalbenix.mylib.db.model.cl_Image_Table_Logs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalbenix.mylib.db.table.cl_Image_Table.*;

public class cl_Image_Table_DAO {

    private SQLiteDatabase db;

    public cl_Image_Table_DAO(SQLiteDatabase db) {
        this.db = db;
    }

    public long save(cl_Image_Table_Logs logs) {
        // Writes every column from the object; the result is the new row id, or -1 on failure.
        return db.insert(TABLE_NAME, null, values(logs));
    }

    public boolean deleteAll() {
        // The where clause "1" removes every row and returns true only if at least one row
        // existed.
        return db.delete(TABLE_NAME, "1", null) > 0;
    }

    public ArrayList<cl_Image_Table_Logs> getAll() {
        ArrayList<cl_Image_Table_Logs> list = new ArrayList<>();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            // The three constructor values come first; read() then fills the remaining columns
            // into the same object.
            list.add(read(c, new cl_Image_Table_Logs(s(c, LOCAL_URI), s(c, NAME), s(c, RESOURCE_TYPE))));
        }
        c.close();
        return list;
    }

    public int Count() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    /** Rewrites the row of this logs' local uri. */
    public boolean update(cl_Image_Table_Logs logs) {
        // Rewrites every column of the rows whose local uri matches; the result is false when no
        // row has that uri.
        return db.update(TABLE_NAME, values(logs), LOCAL_URI + "=?", new String[]{logs.localUri}) > 0;
    }

    /** The local file is (again) queued under a new upload request: one row per local uri. */
    public void insertOrUpdateQueuedResource(String localUri, String name, String requestId, String resourceType, Resource.UploadStatus status) {
        // The public id, token and uploaded timestamp are left out of these values, so when an
        // existing row is updated it keeps the values from its earlier upload.
        ContentValues v = new ContentValues();
        v.put(NAME, name);
        v.put(REQUEST_ID, requestId);
        v.put(RESOURCE_TYPE, resourceType);
        v.put(STATUS, status.name());
        // A new request starts with zero retries and no error, and its status time is now.
        v.put(RETRIES, 0);
        v.putNull(LAST_ERROR);
        v.put(STATUS_TIMESTAMP, System.currentTimeMillis());
        // The update is tried first; only when it touches 0 rows is the uri added and a new row
        // inserted, which is why LOCAL_URI is put into the values only inside the branch.
        if (db.update(TABLE_NAME, v, LOCAL_URI + "=?", new String[]{localUri}) == 0) {
            v.put(LOCAL_URI, localUri);
            db.insert(TABLE_NAME, null, v);
        }
    }

    /**
     * Updates every row with this request id; when no row matches, the call changes nothing and
     * reports nothing.
     */
    public void setUploadResultParams(String requestId, String publicId, String token, Resource.UploadStatus status, int retryCount, String error) {
        long now = System.currentTimeMillis();
        ContentValues v = new ContentValues();
        v.put(PUBLIC_ID, publicId);
        v.put(TOKEN, token);
        v.put(STATUS, status.name());
        v.put(RETRIES, retryCount);
        v.put(LAST_ERROR, error);
        v.put(STATUS_TIMESTAMP, now);
        // The uploaded time is set only on success, so a later non-UPLOADED result keeps the
        // earlier uploaded time. For example, an upload at 5000 followed by a failure at 9000
        // leaves the uploaded time at 5000 and the status time at 9000.
        if (status == Resource.UploadStatus.UPLOADED) {
            v.put(UPLOADED_TIMESTAMP, now);
        }
        db.update(TABLE_NAME, v, REQUEST_ID + "=?", new String[]{requestId});
    }

    public Resource findByRequestId(String requestId) {
        List<Resource> found = query(REQUEST_ID + "=?", new String[]{requestId});
        // Returns null when no row has this request id; when several rows do, query()'s ordering
        // returns the one with the latest status change.
        return found.isEmpty() ? null : found.get(0);
    }

    public List<Resource> listAll() {
        return query(null, null);
    }

    public List<Resource> listAllUploadedAfter(long millis) {
        // The bound is inclusive: with millis 1000, an uploaded row with an uploaded timestamp of
        // exactly 1000 is returned. Rows in any other status are excluded.
        return query(STATUS + "=? AND " + UPLOADED_TIMESTAMP + ">=?",
                new String[]{Resource.UploadStatus.UPLOADED.name(), String.valueOf(millis)});
    }

    public List<Resource> list(String[] statusNames) {
        // One placeholder per status name, so {"A","B"} produces STATUS IN (?,?) with the names
        // bound as arguments; the names must be Resource.UploadStatus constant names, because the
        // column stores name().
        String[] marks = new String[statusNames.length];
        Arrays.fill(marks, "?");
        return query(STATUS + " IN (" + TextUtils.join(",", marks) + ")", statusNames);
    }

    public String getLocalUri(String requestId) {
        Resource resource = findByRequestId(requestId);
        // Returns null both when no row matches and when the matching row's uri is null.
        return resource == null ? null : resource.localUri;
    }

    public void delete(String localUri) {
        // Removes every row with this local uri; a uri that is not in the table changes nothing.
        db.delete(TABLE_NAME, LOCAL_URI + "=?", new String[]{localUri});
    }

    public void deleteAllImages() {
        // Identical to deleteAll(), including its return value, which is ignored here.
        deleteAll();
    }

    /** Newest status change first. */
    private List<Resource> query(String selection, String[] args) {
        List<Resource> list = new ArrayList<>();
        // Unlike getAll's rowid order, the ordering here puts the most recent status change first.
        Cursor c = db.query(TABLE_NAME, null, selection, args, null, null, STATUS_TIMESTAMP + " DESC");
        while (c.moveToNext()) {
            list.add(read(c, new Resource(s(c, LOCAL_URI), s(c, NAME), s(c, RESOURCE_TYPE))));
        }
        c.close();
        return list;
    }

    /**
     * Generic, so the same code fills a plain Resource from query() and a cl_Image_Table_Logs row
     * from getAll().
     */
    private static <T extends Resource> T read(Cursor c, T r) {
        r.requestId = s(c, REQUEST_ID);
        // A NULL status stays null; any other text must match an UploadStatus constant name
        // exactly, or valueOf throws IllegalArgumentException.
        r.status = s(c, STATUS) == null ? null : Resource.UploadStatus.valueOf(s(c, STATUS));
        r.publicId = s(c, PUBLIC_ID);
        r.token = s(c, TOKEN);
        r.retries = c.getInt(c.getColumnIndexOrThrow(RETRIES));
        r.lastError = s(c, LAST_ERROR);
        r.statusTimestamp = c.getLong(c.getColumnIndexOrThrow(STATUS_TIMESTAMP));
        r.uploadedTimestamp = c.getLong(c.getColumnIndexOrThrow(UPLOADED_TIMESTAMP));
        return r;
    }

    /**
     * The inverse of read(): a null status is stored as NULL, and everything else is stored as the
     * constant's name.
     */
    private static ContentValues values(Resource r) {
        ContentValues v = new ContentValues();
        v.put(LOCAL_URI, r.localUri);
        v.put(NAME, r.name);
        v.put(REQUEST_ID, r.requestId);
        v.put(RESOURCE_TYPE, r.resourceType);
        v.put(STATUS, r.status == null ? null : r.status.name());
        v.put(PUBLIC_ID, r.publicId);
        v.put(TOKEN, r.token);
        v.put(RETRIES, r.retries);
        v.put(LAST_ERROR, r.lastError);
        v.put(STATUS_TIMESTAMP, r.statusTimestamp);
        v.put(UPLOADED_TIMESTAMP, r.uploadedTimestamp);
        return v;
    }

    private static String s(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
