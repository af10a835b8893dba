/*
 * Shows the signed-in user's parking bookings in a RecyclerView. onCreateView stores the inflated
 * view and the activity in static fields, then calls initUI, which must run after v is set because
 * it looks up the list inside v. initUI attaches a layout manager and starts
 * GetMyBookingListFromWebService with the auth key from shared preferences. That task shows a
 * progress dialog and sends the key to my_parkinglist.php on a background thread. When success is
 * 1, it parses the "myparking" array into MyParking_Bean objects in userdata; back on the UI
 * thread it dismisses the dialog, wraps userdata in a new adapter and applies the app font.
 */
package com.zalbenix.freeparking.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenix.freeparking.Adapter.Adapter_Three_MyParking_Fragment;
import com.zalbenix.freeparking.Bean.MyParking_Bean;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.ServiceHandler;
import com.zalbenix.mylib.helpers.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Three_MyParking_Fragment extends Fragment {


    /**
     * These view fields are static, so they hold the views of whichever instance ran onCreateView
     * last, and onPostExecute fills that recyclerView.
     */
    private static LinearLayoutManager layoutManager;
    private static RecyclerView recyclerView;
    private static View v;
    static String multxt_industry_id = "";
    static String multxt_mentorarea_id = "";
    String returnString;
    private Activity _mcontext;
    private LayoutInflater minflater;
    public static boolean is_loading = false;
    private ProgressDialog pDialog;
    private int success;
    public String user_Image, url_getlistdata = "";
    public static Adapter_Three_MyParking_Fragment mListAdapter;
    private static Activity _mContextac;
    int offset = 0;


    ArrayList<MyParking_Bean> arr_LogInDetails = new ArrayList<MyParking_Bean>();
    /**
     * Written by the background task and then handed to the adapter in onPostExecute; it is
     * cleared only on a success of 1, so a failed call leaves the previous contents in place.
     */
    private ArrayList<MyParking_Bean> userdata = new ArrayList<MyParking_Bean>();
    String TAG_PARKINGLOTS = "parkinglots";

    public void initUI() {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);


        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // A new task is created on each onCreateView, so every view recreation fetches the list
        // again; the auth key is read under Cons.user_auth_key1.
        new GetMyBookingListFromWebService(getActivity(), AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1)).execute();


    }



    public void refreshView() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.three_myparking_fragment, container, false);
        _mContextac = getActivity();
        initUI();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume is invoked again only when the fragment becomes visible while already resumed;
        // the fetch itself starts from onCreateView, not from here.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Caches getActivity lazily; a null result is not kept, because the null check reruns on the
     * next call.
     */
    public Activity _getContext() {
        if (_mcontext == null) {
            _mcontext = getActivity();
        }
        return _mcontext;
    }

    /********Async Webservice Call*********/
    class GetMyBookingListFromWebService extends AsyncTask<String, String, String> {
        Activity activity;
        String userauth;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(_getContext());
            pDialog.setMessage("Retreiving ParkingLots..");
            pDialog.setIndeterminate(false);
            // Cancelling hides the dialog only; nothing here cancels the task, which keeps running
            // and still reaches onPostExecute.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        GetMyBookingListFromWebService(Activity activity, String userauth) {
            this.userauth = userauth;
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("userauth", userauth));
            Log.i("Parking", "=====DisplayVacantParkingLots======postParams");
            try {
                ServiceHandler sh = new ServiceHandler();
                // The service call blocks this background thread; the userauth pair is the only
                // parameter sent.
                String response = sh.makeServiceCall(CommonClass.baseurl + "my_parkinglist.php", 2, postParams);
                Log.i("Parking", "=====DisplayVacantParkingLots======response" + response);
                try {
                    // A null response throws here; the outer catch handles it, and userdata stays
                    // unchanged.
                    String result = response.toString();
                    returnString = "";
                    JSONObject jsonOb = new JSONObject(result);
                    // Any value other than 1 under Constants.TAG_SUCCESS skips parsing, so the
                    // adapter is built from whatever userdata already holds.
                    success = jsonOb.getInt(Constants.TAG_SUCCESS);
                    // Checking for SUCCESS TAG
                    if (success == 1) {

                        JSONArray jArray = jsonOb.getJSONArray("myparking");
                        // Clearing before refilling stops repeated fetches from appending
                        // duplicate bookings.
                        userdata.clear();
                        // Extract data from json and store into ArrayList as class objects
                        for (int i = 0; i < jArray.length(); i++) {
                            // Every field is read with getString, so a missing key throws and ends
                            // the loop early; beans already added stay, e.g. a failure at i = 3
                            // leaves three bookings.
                            JSONObject json_data = jArray.getJSONObject(i);
                            MyParking_Bean _val = new MyParking_Bean();
                            _val.booking_user_id = json_data.getString("booking_user_id");
                            _val.booking_spot_token_no = json_data.getString("booking_spot_token_no");
                            _val.booking_spot_lat = json_data.getString("booking_spot_lat");
                            _val.booking_spot_lng = json_data.getString("booking_spot_lng");
                            _val.booking_spot_status = json_data.getString("booking_spot_status");
                            _val.booking_spot_timefrom = json_data.getString("booking_spot_timefrom");
                            _val.booking_spot_timeto = json_data.getString("booking_spot_timeto");
                            _val.spot_id = json_data.getString("spot_id");
                            _val.spot_name = json_data.getString("spot_name");
                            _val.spot_status = json_data.getString("spot_status");
                            _val.lots_address = json_data.getString("lots_address");
                            _val.lots_lat = json_data.getString("lots_lat");
                            _val.lots_lng = json_data.getString("lots_lng");
                            _val.lots_cost = json_data.getString("lots_cost");
                            userdata.add(_val);

                        }


                    }

                } catch (JSONException e) {
                    Log.i("Parking", "=====DisplayVacantParkingLots======Error parsing data1" + e.toString());
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }

            } catch (Exception ex) {
                Log.i("Parking", "=====DisplayVacantParkingLots======Error parsing data2" + ex.toString());
                Log.e("log_tag", "Error in http connection!!" + ex.toString());
            }

            // The result is unused; onPostExecute ignores its parameter and reads userdata
            // directly.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();

            // A fresh adapter is built on each completion from the static activity reference and
            // userdata; with nothing parsed, it shows an empty list.
            mListAdapter = new Adapter_Three_MyParking_Fragment(_mContextac, userdata,Three_MyParking_Fragment.this);
            recyclerView.setAdapter(mListAdapter);

            // The font is applied after the adapter is set, across the whole fragment view v.
            AppController.getInstance().setTextFont(v);
        }
    }

}
