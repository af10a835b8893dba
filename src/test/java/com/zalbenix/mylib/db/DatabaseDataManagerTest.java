/*
 * Tests the DatabaseDataManager from AppController across its remembered-login, user-details,
 * parking-list and upload-resource tables. filled writes "<fieldName>-value" into every String
 * field a model class declares, and values turns those fields into "name=value" strings, so two
 * lists match only if each String field survives the round trip. The upload test follows one
 * record from queued to uploaded and another through failed and rescheduled. It counts queued jobs
 * by requestId with jobs, and it ages a row on cl_image with raw SQL to push it out of listRecent.
 */
package com.zalbenix.mylib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.zalbenix.freeparking.cloudinary.model.Resource;
import com.zalbenix.freeparking.cloudinary.model.Resource.UploadStatus;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.db.datamanager.DatabaseDataManager;
import com.zalbenix.mylib.db.helper.DatabaseOpenHelper;
import com.zalbenix.mylib.db.model.Filter_Login_Screen_Table_Logs;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;
import com.zalbenix.mylib.db.model.UserDetails_Table_Logs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDataManagerTest {
    /**
     * A field initializer, so each test instance gets the manager when it is created.
     */
    DatabaseDataManager db = AppController.getInstance().getdb_instance();

    /** Job 24: remembered logins are listed by typed prefix and counted per email. */
    @Test
    public void rememberedLoginsFilterByPrefix() {
        for (String email : new String[]{"aman@example.com", "amit@example.com", "priya@example.com"}) {
            Filter_Login_Screen_Table_Logs login = new Filter_Login_Screen_Table_Logs();
            login.setEmail(email);
            db.save_login_value(login);
        }
        // List equality requires exactly the two addresses starting with "am", in this order.
        assertEquals(Arrays.asList("aman@example.com", "amit@example.com"), db.getdaoinfo("am"));
        // An empty prefix matches all three saved logins.
        assertEquals(3, db.getdaoinfo("").size());
        assertEquals(3, db.getcount_ep());
        // This overload returns a boolean for one email rather than a count.
        assertTrue(db.getcount_ep("priya@example.com"));
        assertFalse(db.getcount_ep("rohit@example.com"));
    }

    /** Job 24: user details keep every field through save, update by id, count and clear. */
    @Test
    public void userDetailsRoundTrip() throws Exception {
        UserDetails_Table_Logs user = filled(new UserDetails_Table_Logs());
        db.save_UserDetails_Table_value(user);
        // The car number is changed after the save, so the stored row shows it only if the update
        // by id took effect.
        user.setUser_car_no("PB02 9999");
        assertTrue(db.UpdateUserDetails_Table(user));
        assertEquals(1, db.getUserDetails_Table_count_ep());
        // Every String field of the stored user must equal the in-memory object, including the
        // changed car number.
        assertEquals(values(user), values(db.get_UserDetails_Tableinfo().get(0)));
        assertTrue(db.clear_UserDetails_Table_value());
        assertEquals(0, db.getUserDetails_Table_count_ep());
    }

    /** Job 24: the parking-list cache keeps every field of a lot through save, update by id, count and clear. */
    @Test
    public void parkingListCacheKeepsEveryField() throws Exception {
        ParkingList_Table_Logs lot = filled(new ParkingList_Table_Logs());
        db.save_ParkingList_Table_value(lot);
        // The address is changed after the save, so the comparison below proves the update reached
        // the stored lot.
        lot.address = "Sector 22";
        assertTrue(db.UpdateParkingList_Table(lot));
        assertEquals(1, db.getParkingList_Table_count_ep());
        assertEquals(values(lot), values(db.get_ParkingList_Tableinfo().get(0)));
        assertTrue(db.clear_ParkingList_Table_value());
        assertEquals(0, db.getParkingList_Table_count_ep());
    }

    /** Job 24: an upload is queued through MediaManager, then uploading, uploaded (recent until 10 minutes old), failed or rescheduled, and deleted. */
    @Test
    public void uploadRecordLife() {
        // Queuing returns the resource with a request id, and exactly one job must carry that id.
        Resource photo = db.uploadResource(new Resource("file:///sdcard/lot1.jpg", "lot1.jpg", "image"));
        String firstRequest = photo.getRequestId();
        assertEquals(1, jobs(firstRequest));
        // Uploading the same resource again must drop the first job and its record and give it a
        // new request id with its own job.
        photo = db.uploadResource(photo);
        assertEquals(0, jobs(firstRequest));
        assertEquals(1, jobs(photo.getRequestId()));
        assertNull(db.getResource(firstRequest));
        assertEquals(UploadStatus.QUEUED, photo.getStatus());
        assertEquals(UploadStatus.UPLOADING, db.resourceUploading(photo.getRequestId()).getStatus());
        Resource uploaded = db.resourceUploaded(photo.getRequestId(), "lots/lot1", "token-1");
        assertEquals(Arrays.asList(UploadStatus.UPLOADED, "lots/lot1", "token-1"), Arrays.asList(uploaded.getStatus(), uploaded.getPublicId(), uploaded.token));
        // The record just uploaded is fresh enough to appear first in listRecent.
        assertEquals("file:///sdcard/lot1.jpg", db.listRecent().get(0).getLocalUri());

        String failing = db.uploadResource(new Resource("file:///sdcard/lot2.jpg", "lot2.jpg", "image")).getRequestId();
        // The failed record must keep both the retry count and the error text it was given.
        Resource failed = db.resourceFailed(failing, 2, "timeout");
        assertEquals(Arrays.asList(UploadStatus.FAILED, 2, "timeout"), Arrays.asList(failed.getStatus(), failed.getRetries(), failed.getLastError()));
        assertEquals(UploadStatus.RESCHEDULED, db.resourceRescheduled(failing, 3, "offline").getStatus());
        List<Resource> retrying = db.list(Arrays.asList(UploadStatus.FAILED, UploadStatus.RESCHEDULED));
        // Only the second record is FAILED or RESCHEDULED, and its retries hold the last value
        // written, 3.
        assertEquals(1, retrying.size());
        assertEquals(3, retrying.get(0).getRetries());
        assertEquals("file:///sdcard/lot2.jpg", db.getLocalUri(failing));

        SQLiteDatabase sql = new DatabaseOpenHelper(AppController.getInstance()).getWritableDatabase();
        // 11 * 60 * 1000 = 660,000 ms back puts the upload past the ten-minute recent window.
        sql.execSQL("UPDATE cl_image SET uploaded_timestamp = ? WHERE request_id = ?",
                new Object[]{System.currentTimeMillis() - 11 * 60 * 1000, photo.getRequestId()});
        sql.close();
        assertTrue(db.listRecent().isEmpty());
        // Deleting goes by local URI, not by request id.
        db.delete("file:///sdcard/lot2.jpg");
        assertNull(db.getResource(failing));
        // Only the lot1 record should remain after the delete.
        assertEquals(1, db.listAll().size());
        db.clear();
        assertTrue(db.listAll().isEmpty());
    }

    private static int jobs(String requestId) {
        int n = 0;
        for (JobRequest job : JobManager.instance().getAllJobRequests()) {
            // A job without a requestId extra yields null, which never equals the id, so it is not
            // counted.
            n += requestId.equals(job.getExtras().getString("requestId", null)) ? 1 : 0;
        }
        return n;
    }

    private static <T> T filled(T logs) throws Exception {
        // getDeclaredFields covers only the class's own fields, not inherited ones; fields of
        // other types keep their values.
        for (Field f : logs.getClass().getDeclaredFields()) {
            if (f.getType() == String.class) {
                f.set(logs, f.getName() + "-value");
            }
        }
        return logs;
    }

    /**
     * The "name=value" strings make a failed assertion show which field differs.
     */
    private static List<Object> values(Object logs) throws Exception {
        List<Object> values = new ArrayList<Object>();
        for (Field f : logs.getClass().getDeclaredFields()) {
            if (f.getType() == String.class) {
                values.add(f.getName() + "=" + f.get(logs));
            }
        }
        return values;
    }
}
