/*
 * Holds app-wide constants and mutable static state shared between screens. The constants are
 * string keys for shared preferences and intent extras. The mutable state covers the paid parking
 * search window and radius, the coordinates of the last free parking search, and three lists of
 * parking results. Two helpers hide the soft keyboard and check connectivity. The fields are plain
 * public statics, so a write from one screen is seen by every other screen in the same process,
 * and all of it resets when the process restarts.
 */
package com.zalbenix.mylib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalbenix.freeparking.Bean.Parking_lotsBean;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;

import java.util.ArrayList;
import java.util.HashMap;

public class Cons {

    /**
     * UnCaughtException logs under this tag, and AppController uses the same text.
     */
    public static final String TAG = "FreeParking";

    // shared preference keys: the logged-in user
    public static final String user_id1 = "user_id";
    /**
     * What gets stored is the constant's value, not its field name: user_email12 and user_phone12
     * hold "user_email" and "user_phone".
     */
    public static final String user_name1 = "user_name";
    public static final String user_email12 = "user_email";
    public static final String user_phone12 = "user_phone";
    public static final String user_auth_key1 = "user_auth_key";
    public static final String user_vehicle_no1 = "user_vehicle_no";

    // shared preference keys: the last parking lot shown or picked
    public static final String user_toparkinglotid1 = "user_toparkinglotid";
    /**
     * The writer and the reader of a preference must use the same constant; these values are
     * ordinary strings, so a typo in a literal would miss the stored entry.
     */
    public static final String count1 = "count";
    public static final String address1 = "address";
    public static final String rating1 = "rating";
    public static final String userName1 = "userName";
    public static final String parkinglot1 = "parkinglot";
    public static final String nameList1 = "nameList";
    public static final String addressList1 = "addressList";
    public static final String mileList1 = "mileList";
    public static final String setRates1 = "setRates";
    public static final String countreview = "countreview";
    public static final String edit = "edit";

    // shared preference keys: screens to reload on return
    public static final String refresh = "refresh";
    public static final String refreshLayout = "refreshLayout";
    public static final String refreshview = "refreshview";
    public static final String refreshview1 = "refreshview1";
    public static final String refreshview2 = "refreshview2";

    // intent extras
    public static final String parkinglotsid = "parkinglotsid";
    public static final String value = "value";
    public static final String value1 = "value1";
    public static final String ratingid = "ratingid";
    public static final String ratingid1 = "ratingid1";
    public static final String replyName = "replyName";
    public static final String replyText = "replyText";
    public static final String replyCount = "replyCount";
    public static final String replyratingid = "replyratingid";
    /**
     * Here too the field name and the key differ: replyid1 holds "replyid".
     */
    public static final String replyid1 = "replyid";
    public static final String Replyuserid = "Replyuserid";
    public static final String qr_code_value = "qr_code_value";
    /**
     * The up-prefixed keys carry the same seven values that
     * CallbackUpdateParkingLots.updateparklist takes.
     */
    public static final String upid = "upid";
    public static final String uplatitude = "uplatitude";
    public static final String uplongitude = "uplongitude";
    public static final String upaddress = "upaddress";
    public static final String uptime = "uptime";
    public static final String upnooflots = "upnooflots";
    public static final String upuser_id = "upuser_id";

    // the paid parking search: a one hour window from now, within a radius in miles
    public static long fromTime = System.currentTimeMillis();
    /**
     * 60 * 60 * 1000 = 3,600,000 is computed as an int, which fits, and is widened to long when
     * added to fromTime.
     */
    public static long toTime = fromTime + 60 * 60 * 1000;
    public static boolean isRadius = true;
    /**
     * The default search radius is 10 miles; isRadius starts true and zipcode starts empty.
     */
    public static int radius = 10;
    public static String zipcode = "";

    // the place the free parking list was searched around
    public static double latitude;
    public static double longitude;

    /**
     * Each of these lists is a single instance for the whole process, so clearing or filling it
     * changes what every reader sees.
     */
    public static ArrayList<ParkingList_Table_Logs> parkingLotsList = new ArrayList<ParkingList_Table_Logs>();
    public static ArrayList<Parking_lotsBean> listGoogle = new ArrayList<Parking_lotsBean>();
    public static ArrayList<HashMap<String, String>> parkingLotsMapList = new ArrayList<HashMap<String, String>>();

    public static void hideKeyboard(View view, Activity activity) {
        // The view must be attached to a window, because its window token tells the input method
        // which window to hide the keyboard for; the flags value 0 asks for no special behaviour.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network at all; the null check makes
        // that case return false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
