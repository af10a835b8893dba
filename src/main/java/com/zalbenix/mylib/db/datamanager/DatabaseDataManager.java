/*
 * Wraps one writable SQLite database behind four table DAOs and exposes their save, read, count,
 * update and clear calls, plus upload-status tracking for images built on the image DAO. The
 * constructor opens the database once and hands that same handle to every DAO, so close() ends
 * access for all of them. Each upload-status method first writes a status through the image DAO
 * and then reads the row back by request id, so callers get what was stored. uploadResource starts
 * the flow: it cancels any earlier request, starts a new upload, then records the resource as
 * queued.
 */
package com.zalbenix.mylib.db.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cloudinary.android.MediaManager;
import com.cloudinary.utils.StringUtils;
import com.zalbenix.freeparking.cloudinary.core.CloudinaryHelper;
import com.zalbenix.freeparking.cloudinary.model.Resource;
import com.zalbenix.mylib.db.dao.Filter_Login_Screen_Table_DAO;
import com.zalbenix.mylib.db.dao.ParkingList_Table_DAO;
import com.zalbenix.mylib.db.dao.UserDetails_Table_DAO;
import com.zalbenix.mylib.db.dao.cl_Image_Table_DAO;
import com.zalbenix.mylib.db.helper.DatabaseOpenHelper;
import com.zalbenix.mylib.db.model.Filter_Login_Screen_Table_Logs;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;
import com.zalbenix.mylib.db.model.UserDetails_Table_Logs;
import com.zalbenix.mylib.db.model.cl_Image_Table_Logs;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDataManager {

    /**
     * Cutoff window for listRecent, in milliseconds: 600000 ms is 10 minutes.
     */
    private static final long RECENT_DELTA = 600000; // 10 min
    private Context mContext;
    private DatabaseOpenHelper dbOpenHelper;
    private SQLiteDatabase db;
    private Filter_Login_Screen_Table_DAO filter_login_screen_table_dao;
    private UserDetails_Table_DAO userdetails_table_dao;
    private ParkingList_Table_DAO parkinglist_table_dao;
    private cl_Image_Table_DAO cl_image_table_dao;

    public DatabaseDataManager(Context context) {

        this.mContext = context;
        this.dbOpenHelper = new DatabaseOpenHelper(mContext);
        // The single handle opened here is passed to each DAO below, so all four DAOs read and
        // write through the same connection.
        this.db = dbOpenHelper.getWritableDatabase();
        filter_login_screen_table_dao = new Filter_Login_Screen_Table_DAO(db);
        userdetails_table_dao= new UserDetails_Table_DAO(db);
        parkinglist_table_dao= new ParkingList_Table_DAO(db);
        cl_image_table_dao= new cl_Image_Table_DAO(db);

    }

    /**
     * Closes the shared handle; every DAO holds this same reference, so later DAO calls run
     * against a closed database. The null check covers a manager whose handle was never assigned.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public void resetDB() {
    }
    public long save_login_value(Filter_Login_Screen_Table_Logs logs) {
        return this.filter_login_screen_table_dao.save(logs);
    }
    public List<String> getdaoinfo(String EP) {
        return this.filter_login_screen_table_dao. getAll (EP);
    }
    public int getcount_ep() {
        return this.filter_login_screen_table_dao. Count();
    }
    public boolean getcount_ep(String EP) {
        return this.filter_login_screen_table_dao. Count(EP);
    }

 //USER DETAILS TABLE
    public long save_UserDetails_Table_value(UserDetails_Table_Logs logs) {
        return this.userdetails_table_dao.save(logs);
    }
    public boolean clear_UserDetails_Table_value() {
        return this.userdetails_table_dao.deleteAll();
    }
    public ArrayList<UserDetails_Table_Logs> get_UserDetails_Tableinfo() {
        return this.userdetails_table_dao. getAll ();
    }
    public int getUserDetails_Table_count_ep() {
        return this.userdetails_table_dao. Count();
    }
    public boolean UpdateUserDetails_Table(UserDetails_Table_Logs logs) {
        return this.userdetails_table_dao. update (logs);
    }

    //PARKING LIST TABLE
    public long save_ParkingList_Table_value(ParkingList_Table_Logs logs) {
        return this.parkinglist_table_dao.save(logs);
    }
    public boolean clear_ParkingList_Table_value() {
        return this.parkinglist_table_dao.deleteAll();
    }
    public ArrayList<ParkingList_Table_Logs> get_ParkingList_Tableinfo() {
        return this.parkinglist_table_dao. getAll ();
    }
    public int getParkingList_Table_count_ep() {
        return this.parkinglist_table_dao. Count();
    }
    public boolean UpdateParkingList_Table(ParkingList_Table_Logs logs) {
        return this.parkinglist_table_dao. update (logs);
    }


    //CL IMAGE TABLE
    public long save_cl_Image_Table_value(cl_Image_Table_Logs logs) {
        return this.cl_image_table_dao.save(logs);
    }
    public boolean clear_cl_Image_Table_value() {
        return this.cl_image_table_dao.deleteAll();
    }
    public ArrayList<cl_Image_Table_Logs> get_cl_Image_Tableinfo() {
        return this.cl_image_table_dao. getAll ();
    }
    public int getcl_Image_Table_count_ep() {
        return this.cl_image_table_dao. Count();
    }
    public boolean Updatecl_Image_Table(cl_Image_Table_Logs logs) {
        return this.cl_image_table_dao. update (logs);
    }

    //CLOUDINARY UPLOAD TABLE
    public Resource resourceRescheduled(String requestId, int retryCount, String error) {
        // Stores RESCHEDULED with no public id or token, keeping the given retry count and error,
        // then re-reads the row so the returned Resource shows the stored values.
        this.cl_image_table_dao.setUploadResultParams(requestId, null, null, Resource.UploadStatus.RESCHEDULED, retryCount, error);
        return this.cl_image_table_dao.findByRequestId(requestId);
    }

    public Resource resourceFailed(String requestId, int retryCount, String error) {
        // Same write-then-read pattern as resourceRescheduled, but the status is FAILED.
        this.cl_image_table_dao.setUploadResultParams(requestId, null, null, Resource.UploadStatus.FAILED, retryCount, error);
        return this.cl_image_table_dao.findByRequestId(requestId);
    }

    public Resource resourceUploaded(String requestId, String publicId, String token) {
        // On success the retry count is reset to 0 and the error cleared, while the public id and
        // token from the upload are kept.
        this.cl_image_table_dao.setUploadResultParams(requestId, publicId, token, Resource.UploadStatus.UPLOADED, 0, null);
        return this.cl_image_table_dao.findByRequestId(requestId);
    }
    /**
     * Only called from uploadResource, after the new request id has been set on res, so the row is
     * inserted or updated under that id.
     */
    private Resource resourceQueued(Resource res){
        String localUri = res.getLocalUri();
        String requestId = res.getRequestId();
        this.cl_image_table_dao. insertOrUpdateQueuedResource (localUri,res.getName(), requestId, res.getResourceType(), Resource.UploadStatus.QUEUED);
        return this.cl_image_table_dao.findByRequestId(requestId);
    }
    public Resource resourceUploading( String mReqId) {

        // Marks the request as in progress and, like resourceUploaded, resets the retry count to 0
        // and clears the error.
        this.cl_image_table_dao.setUploadResultParams(mReqId, null, null, Resource.UploadStatus.UPLOADING, 0, null);
        return this.cl_image_table_dao.findByRequestId(mReqId);
    }

    public List<Resource> listAll() {
        return this.cl_image_table_dao. listAll ();
    }
    public void clear() {
         // Removes image rows through deleteAllImages; the other tables are left as they are.
         this.cl_image_table_dao.deleteAllImages();
    }

    public List<Resource> listRecent() {
        // The cutoff is now minus RECENT_DELTA; for example, at a clock of 1,000,000 ms the query
        // asks for uploads after 400,000 ms.
        return this.cl_image_table_dao.listAllUploadedAfter(System.currentTimeMillis() - DatabaseDataManager.RECENT_DELTA);
    }

    public String getLocalUri(String mReqId) {
        return this.cl_image_table_dao.getLocalUri(mReqId);
    }

    public Resource getResource(String mReqId) {
        return this.cl_image_table_dao. findByRequestId (mReqId);
    }

    public void delete(String imageLocalId){
        this.cl_image_table_dao. delete (imageLocalId);
    }

    /**
     * Turns each status into its enum name so the DAO can match stored text; for example, [QUEUED,
     * FAILED] becomes {"QUEUED", "FAILED"}. An empty list gives an empty array.
     */
    public List<Resource> list(List<Resource.UploadStatus> types) {
        String[] strings = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            strings[i] = types.get(i).name();
        }
        return this.cl_image_table_dao. list(strings);
    }
    public Resource uploadResource(Resource resource){
        // cancel a previous upload request of this resource before queueing it again
        if(StringUtils.isNotBlank(resource.getRequestId())) {
            MediaManager.get().cancelRequest(resource.getRequestId());
        }

        // The new request id replaces the old one on the resource before resourceQueued runs, so
        // the queued row is keyed by the new request.
        String requestId = CloudinaryHelper.uploadResource(resource);
        resource.setRequestId(requestId);
        Resource res = resourceQueued(resource);
        return res;
    }


}
