/*
 * Lists free parking lots near a chosen place and lets the list's adapter load more lots, update a
 * lot or delete one through server calls. The static Cons.parkingLotsList holds the loaded lots:
 * the adapter is built over it, the fetch task appends to it, and place selection clears it.
 * Picking a place in the autocomplete field stores its coordinates in Cons and starts a fetch,
 * while the adapter calls back into loadMore, updateparklist and deleteParkingLots, each of which
 * runs its own AsyncTask. Each task posts form fields to CommonClass.baseurl plus an endpoint name
 * and reads a JSON status on the background thread, then updates views and shows a toast on the UI
 * thread.
 */
package com.zalbenix.freeparking.easypark;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.model.LatLng;
import com.zalbenix.freeparking.Adapter.Adapter_Parking_lots;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Load_More_ParkingLots;
import com.zalbenix.interfaces.CallbackUpdateParkingLots;
import com.zalbenix.interfaces.DelParkingLots;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.UnCaughtException;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;
import com.zalbenix.mylib.helpers.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's callback for all three interfaces; onCreate passes this activity in for
 * each of them.
 */
public class DisplayParkingLotsAsList extends AppCompatActivity implements Load_More_ParkingLots,CallbackUpdateParkingLots,DelParkingLots {

    RecyclerView recyclerView;
    Adapter_Parking_lots adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Status of the latest fetch, written by GetFreeParkingLotsFromWebService on the background
     * thread and read in its onPostExecute; it stays null until a response's status is parsed.
     */
    private String success;
    /**
     * Key of the JSON array that holds the lots in a fetch response.
     */
    private static String TAG_FREEPARKINGLOTS="freeParkinglist";
    /**
     * Progress dialog shared by DeleteList and UpdateList; each task replaces it in onPreExecute
     * and dismisses it in onPostExecute.
     */
    private ProgressDialog pDialog;
    /**
     * User id and auth key read from shared preferences in onCreate and handed to the adapter.
     */
    String id,auth_key;
    private PlaceAutocompleteFragment autocompleteFragment;
    private TextView nodata;
    EditText search;

    @Override
    public void loadMore(String parkinglotsid) {
        // The given id is not used; the fetch pages around the coordinates kept in Cons, which
        // place selection also sets, and because the count sent is the current list size the
        // results are appended rather than restarted.
        recyclerView.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        new GetFreeParkingLotsFromWebService(this, Cons.latitude, Cons.longitude).execute();
    }

    @Override
    public void deleteParkingLots(String id,int pos) {
        // pos is the adapter position that is removed once the server confirms the delete.
        new DeleteList(id,pos).execute();
    }

    @Override
    public void updateparklist(String id,String latitude,String longitude,String address,String time,String nooflots,String user_id) {
        // All values go to the server as strings; nothing here changes the local list, and only a
        // toast reports the outcome.
        new UpdateList(id,latitude,longitude,address,time,nooflots,user_id).execute();
    }

    /**
     * Posts the lot id to deleteParkingLot and, on a "true" status, removes row pos from the
     * adapter. Its own success field hides the activity's field of the same name.
     */
    class DeleteList extends AsyncTask<String,String,String>{
        Dialog dialog;
        String message;
        String success;
        /**
         * Stays empty unless a non-"true" status comes with a status_message, so in other failure
         * paths the failure toast shows empty text.
         */
        String error_msg="";
        String id;
        int pos;
        DeleteList(String id,int pos){
            this.id=id;
            this.pos=pos;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DisplayParkingLotsAsList.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            // Cancelable, so the user can close the dialog while the request runs; the task itself
            // keeps going and still calls onPostExecute.
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

            postParams.add(new BasicNameValuePair("id", id));

            try {
                // Any exception from the request or from reading its result lands in the outer
                // catch and is only logged, which leaves success null.
                String respones = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl +"deleteParkingLot",
                        postParams);
                AppController.getInstance().createLog(CommonClass.baseurl +"deleteParkingLot");
                try {
                    String result = (respones.toString());
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    success = jsonOb.getString("status");

                    // The status is compared as the text "true", ignoring case; any other value
                    // counts as failure.
                    if (success.equalsIgnoreCase("true")) {

                        message = jsonOb.getString("status_message");

                    } else {
                        Log.e("log_tag", "else else");

                        message = jsonOb.getString("status_message");
                        error_msg = message;
                    }

                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());

            }

            // The return value is unused; onPostExecute reads the fields set above instead.
            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            try {
                // If no status was read, success is null and this call throws, so the catch shows
                // "Server Error" instead.
                if (success.equalsIgnoreCase("true")) {
                    adapter.removeItem(pos);
                    AppController.getInstance().showToast(message);

                } else {
                    AppController.getInstance().showToast(error_msg);
                }

            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the edited lot fields to updateParkingLot. Unlike DeleteList, success here is the
     * status "1", and the local list is left as it was.
     */
    class UpdateList extends AsyncTask<String,String,String>{
        Dialog dialog;
        String message;
        String success;
        String error_msg="";
        String id,latitude,longitude,address,time,nooflots,user_id;
        /**
         * Every value arrives as a string from the adapter and is sent unchanged as a form field.
         */
        UpdateList(String id,String latitude,String longitude,String address,String time,String nooflots,String user_id){
            this.id=id;
            this.latitude=latitude;
            this.longitude=longitude;
            this.address=address;
            this.time=time;
            this.nooflots=nooflots;
            this.user_id=user_id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DisplayParkingLotsAsList.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

            postParams.add(new BasicNameValuePair("id", id));
            postParams.add(new BasicNameValuePair("latitude", latitude));
            postParams.add(new BasicNameValuePair("longitude", longitude));
            postParams.add(new BasicNameValuePair("address", address));
            postParams.add(new BasicNameValuePair("time", time));
            postParams.add(new BasicNameValuePair("nooflots", nooflots));
            postParams.add(new BasicNameValuePair("user_id", user_id));

            try {
                String respones = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl +"updateParkingLot",
                        postParams);
                AppController.getInstance().createLog(CommonClass.baseurl +"updateParkingLot");
                try {
                    String result = (respones.toString());
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    success = jsonOb.getString("status");

                    // Success here is the text "1", and onPostExecute checks the same value.
                    if (success.equalsIgnoreCase("1")) {

                        message = jsonOb.getString("status_message");

                    } else {
                        Log.e("log_tag", "else else");

                        message = jsonOb.getString("status_message");
                        error_msg = message;
                    }

                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());

            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            try {
                // A null success, from a failed request, throws here and falls to the catch, which
                // shows "Server Error".
                if (success.equalsIgnoreCase("1")) {

                    if (dialog != null) dialog.dismiss();
                    AppController.getInstance().showToast(message);
                } else {

                    AppController.getInstance().showToast(error_msg);
                    if (dialog != null) dialog.dismiss();

                }

            } catch (Exception e) {
                if (dialog != null) dialog.dismiss();
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that an uncaught exception thrown later in onCreate goes to
        // UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(DisplayParkingLotsAsList.this));
        // Pans the window instead of resizing it when the keyboard opens over the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.listlayout);
        initHeader();
        // initView must come before the visibility change below, because it is where nodata is
        // looked up.
        initView();
        // Looked up after initView; the place listener set there touches recyclerView only once a
        // place is picked, by which point this field is set.
        recyclerView = (RecyclerView) findViewById(R.id.add_header);
        recyclerView.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        id = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
        auth_key= AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1);
        // The adapter gets the shared Cons.parkingLotsList, the same list the fetch task appends
        // to and setData checks, plus this activity for each callback interface.
        adapter = new Adapter_Parking_lots(auth_key,this, Cons.parkingLotsList,this, recyclerView,this,this,id);
        recyclerView.setAdapter(adapter);
        // Shows the loading state at once; in this class a fetch starts only from place selection
        // or from loadMore.
        adapter.setRefreshing(true);
        View v1 = getWindow().getDecorView().getRootView();
        // Applies the app font across the whole view tree, so it has to run after setContentView
        // has built that tree.
        AppController.getInstance().setTextFont(v1);
    }


    public void initView(){
        nodata=(TextView)findViewById(R.id.nodata);
        autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.autocomplete_fragment1);

        // Reaches into the fragment's own search input view to change its hint.
        EditText searchPlaceEditTxt = (EditText)autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_input);
        searchPlaceEditTxt.setHint("Search Location Here");

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i("fgmlfkmg", "Place Selected: " + place.getName());
                LatLng latlangObj =place.getLatLng();
                Log.i("place latitude",String.valueOf(latlangObj.latitude)+String.valueOf(latlangObj.latitude));
                CharSequence attributions = place.getAttributions();
                place.getName().toString();
                EditText searchPlaceEditTxt = (EditText)autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_input);
                searchPlaceEditTxt.setText(place.getName());
                // a new place starts a fresh list of lots around it
                Cons.parkingLotsList.clear();
                // Stored in Cons so that later loadMore calls page around the same place.
                Cons.latitude = latlangObj.latitude;
                Cons.longitude = latlangObj.longitude;
                recyclerView.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.INVISIBLE);
                // Because the list was just cleared, this request sends count 0 and receives the
                // first page.
                new GetFreeParkingLotsFromWebService(DisplayParkingLotsAsList.this, latlangObj.latitude, latlangObj.longitude).execute();
                if (!TextUtils.isEmpty(attributions)) {
                    Html.fromHtml(attributions.toString());
                }
            }

            @Override
            public void onError(com.google.android.gms.common.api.Status status) {
            }
        });
    }


    public  void setData() {
        // Shows the empty-state text only when nothing is loaded; a failed page after earlier
        // results leaves the list visible.
        if (Cons.parkingLotsList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }


    public void initHeader() {
        Log.i("PortalApp", "Activity_Social_Map/step====2");
        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        Log.i("PortalApp", "Activity_Social_Map/step====3");
        toolbarTop.setTitleTextColor(getResources().getColor(R.color.textreview));

        toolbarTop.setTitle("Locations Near You");

        LinearLayout position = (LinearLayout) findViewById(R.id.position);
        position.setVisibility(View.VISIBLE);
        // Starts KeyInFreeParkingSpotValues on top of this screen.
        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent InsertFreeParkingSpotsIntent = new Intent(DisplayParkingLotsAsList.this, KeyInFreeParkingSpotValues.class);
                startActivity(InsertFreeParkingSpotsIntent);
            }
        });
        setSupportActionBar(toolbarTop);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#686868")));
        }
        if (toolbarTop != null) {
            // The toolbar's navigation arrow behaves like the back button.
            toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Fetches one page of lots around a coordinate and appends it to Cons.parkingLotsList. Results
     * are gathered in lots on the background thread and are added to the shared list only in
     * onPostExecute.
     */
    class GetFreeParkingLotsFromWebService extends AsyncTask<String, String, String>{
        String latitude, longitude;
        Activity activity;
        // the page read in the background; the adapter's list takes it on the UI thread
        ArrayList<ParkingList_Table_Logs> lots = new ArrayList<ParkingList_Table_Logs>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a status left from an earlier fetch cannot decide this fetch's
            // outcome.
            success = null;
            if (adapter != null ) {
                adapter.setRefreshing(true);
                adapter.notifyDataSetChanged();
            }
        }

        GetFreeParkingLotsFromWebService(Activity activity, double latitude, double longitude) {
            this.activity = activity;
            // Coordinates are sent as double text; for example, 12.5 becomes "12.5".
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("latitude", latitude));
            postParams.add(new BasicNameValuePair("longitude", longitude));
            // the number already loaded, so the server returns the next page
            postParams.add(new BasicNameValuePair("count", "" + Cons.parkingLotsList.size()));

            try {
                Log.i("Parking", "=====DisplayFreeParkingLotsNearMeActivity======postParams" + postParams);
                Log.i("Parking", "=====DisplayFreeParkingLotsNearMeActivity======url" + CommonClass.baseurl+"freeParkinglist");
                String respone = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl+"freeParkinglist", postParams);

                try {
                    String result = (respone.toString());
                    AppController.getInstance().createLog("======result===="+ result);
                    JSONObject jsonOb = new JSONObject(result);
                    // The status key comes from Constants.TAG_SUCCESS and is compared as "true"
                    // below.
                    success = jsonOb.getString(Constants.TAG_SUCCESS);

                    if (success.equalsIgnoreCase("true")) {

                        JSONArray jArray = jsonOb.getJSONArray(TAG_FREEPARKINGLOTS);

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            ParkingList_Table_Logs value = new ParkingList_Table_Logs();

                            value.id=json_data.getString("id");
                            value.address=json_data.getString("address");
                            value.nooflots=json_data.getString("nooflots");
                            value.latitude=json_data.getString("latitude");
                            value.longitude=json_data.getString("longitude");
                            value.rating=json_data.getString("rating");
                            value.count=json_data.getString("count");
                            value.time=json_data.getString("time");
                            value.userid=json_data.getString("userid");
                            value.username=json_data.getString("username");
                            try {
                                // Rounds to at most two decimals, so "3.14159" gives "3.14" and
                                // "2.5" gives "2.5"; if miles is missing or not a number, the
                                // exception is only printed and miles keeps its default.
                                value.miles=""+new DecimalFormat("##.##").format(Float.valueOf(json_data.getString("miles")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            lots.add(value);
                            // Written once per lot, so after the loop the stored value is the
                            // userid of the last lot in the page.
                            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_toparkinglotid1,value.userid);
                        }

                    }

                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }


            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());

            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs before the status check, so any lots parsed before a JSON error partway through
            // the array are still kept.
            Cons.parkingLotsList.addAll(lots);
            if (adapter != null)
            {
                adapter.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
            try {
                // A null success, from a failed request, throws here and is reported as "server
                // error".
                if (success.equalsIgnoreCase("true")) {
                    adapter.notifyItemInserted(Cons.parkingLotsList.size());
                    adapter.setLoaded();
                } else {
                    // Any other status switches to the empty view only when the list holds no
                    // lots.
                    setData();
                }

            } catch (Exception e) {
                AppController.getInstance().showToast("server error");
                e.printStackTrace();
            }
        }

    }

}
