/*
 * MainActivity is the home screen, with a toolbar that opens a navigation drawer and a place
 * search above the content. Picking a place starts SearchParkingLots, which posts the place's
 * coordinates to the freeParkinglist call on a background thread. Back on the main thread, it
 * refills searchLots, the list that AdapterSearch was built on. Drawer items either start another
 * activity or swap a fragment into content_frame; swapping also shows the search again and
 * retitles the toolbar. The toolbar's "position" view sends a user whose stored auth key is "0" to
 * LoginChoose, and anyone else to KeyInFreeParkingSpotValues.
 */
package com.zalbenix.freeparking;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.zalbenix.freeparking.Activity.LoginChoose;
import com.zalbenix.freeparking.Activity.MapActivity_Marker;
import com.zalbenix.freeparking.Adapter.AdapterSearch;
import com.zalbenix.freeparking.Bean.Parking_lotsBean;
import com.zalbenix.freeparking.easypark.DisplayParkingLotsAsList;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.freeparking.fragment.FAQFragement;
import com.zalbenix.freeparking.fragment.Five_About_Fragment;
import com.zalbenix.freeparking.fragment.Four_Spot_My_Car;
import com.zalbenix.freeparking.fragment.Three_MyParking_Fragment;
import com.zalbenix.freeparking.fragment.Two_Map_Fragment;
import com.zalbenix.interfaces.listenercomment;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.helpers.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, listenercomment {

    public Toolbar mToolbar;
    DrawerLayout drawer;
    LinearLayout searchLayout;
    RecyclerView searchList;
    AdapterSearch adapterSearch;
    /**
     * This is the one list instance handed to AdapterSearch, and onPostExecute clears and refills
     * it in place rather than replacing it.
     */
    ArrayList<Parking_lotsBean> searchLots = new ArrayList<Parking_lotsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initHeader looks up views by id, so it must run after setContentView.
        initHeader();
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        adapterSearch = new AdapterSearch(this, searchLots, this);
        searchList.setAdapter(adapterSearch);

        // The framework fragment manager is used because PlaceAutocompleteFragment is a framework
        // Fragment, not a support one.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // Each pick starts a new task, so two quick picks can both post and both rewrite
                // searchLots in the order they finish.
                new SearchParkingLots(place.getLatLng().latitude, place.getLatLng().longitude).execute();
            }

            @Override
            public void onError(com.google.android.gms.common.api.Status status) {
                AppController.getInstance().showToast(status.getStatusMessage());
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        AppController.getInstance().setTextFont(getWindow().getDecorView().getRootView());
    }

    public void initHeader() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_top);
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        LinearLayout position = (LinearLayout) findViewById(R.id.position);
        position.setVisibility(View.VISIBLE);
        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored auth key of "0" counts as not logged in, so adding a free spot first
                // requires a login.
                if (AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1).equalsIgnoreCase("0")) {
                    AppController.getInstance().showToast("Please Login Yourself First");
                    startActivity(new Intent(MainActivity.this, LoginChoose.class));
                } else {
                    startActivity(new Intent(MainActivity.this, KeyInFreeParkingSpotValues.class));
                }
            }
        });
    }

    // hides the place search, for screens that have no use for it
    public void Disable_search() {
        // GONE makes the search take no room at all; the next showFragment makes it visible again.
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including ids that fall through to return false.
        drawer.closeDrawer(GravityCompat.START);
        // "Near me" and "list" start activities and leave the current fragment and title as they
        // are; the other items go through showFragment, and an unmatched id returns false, so
        // NavigationView does not mark it selected.
        switch (item.getItemId()) {
            case R.id.nav_near_me:
                startActivity(new Intent(this, MapActivity_Marker.class));
                return true;
            case R.id.nav_list:
                startActivity(new Intent(this, DisplayParkingLotsAsList.class));
                return true;
            case R.id.nav_parking_map:
                return showFragment(new Two_Map_Fragment(), item);
            case R.id.nav_my_parking:
                return showFragment(new Three_MyParking_Fragment(), item);
            case R.id.nav_spot_my_car:
                return showFragment(new Four_Spot_My_Car(), item);
            case R.id.nav_about:
                return showFragment(new Five_About_Fragment(), item);
            case R.id.nav_faq:
                return showFragment(new FAQFragement(), item);
        }
        return false;
    }

    /**
     * Every fragment shown this way resets the search to visible, even if the previous screen had
     * hidden it with Disable_search.
     */
    private boolean showFragment(Fragment fragment, MenuItem item) {
        searchLayout.setVisibility(View.VISIBLE);
        mToolbar.setTitle(item.getTitle());
        // replace keeps one fragment in content_frame, and without addToBackStack the Back key
        // does not return to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        return true;
    }

    /**
     * The listenercomment callback is left empty, so this screen ignores anything sent through
     * valuescomment.
     */
    @Override
    public void valuescomment(String rating_id, String reply_msg) {
    }

    // the free parking lots around the searched place
    class SearchParkingLots extends AsyncTask<String, String, String> {
        /**
         * success stays null when the post or the JSON parse fails before the success field is
         * read; onPostExecute relies on that to tell a server error apart from an empty result.
         */
        String latitude, longitude, success;
        /**
         * Filled on the background thread and handed to searchLots only in onPostExecute, on the
         * main thread.
         */
        ArrayList<Parking_lotsBean> lots = new ArrayList<Parking_lotsBean>();

        SearchParkingLots(double latitude, double longitude) {
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The adapter is told it is refreshing while the request runs; onPostExecute turns
            // this off whatever the outcome.
            adapterSearch.setRefreshing(true);
            adapterSearch.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("latitude", latitude));
            postParams.add(new BasicNameValuePair("longitude", longitude));
            postParams.add(new BasicNameValuePair("count", "0"));
            try {
                // baseurl ends in "api_type=", so appending the call name gives
                // "...AllUserAPI?api_type=freeParkinglist".
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "freeParkinglist", postParams);
                JSONObject jsonOb = new JSONObject(response);
                success = jsonOb.getString(Constants.TAG_SUCCESS);
                // Any value other than "true" (in any case) leaves lots empty with success set,
                // which shows "No parking lots found".
                if (success.equalsIgnoreCase("true")) {
                    JSONArray jArray = jsonOb.getJSONArray("freeParkinglist");
                    // A missing or malformed field throws and ends the loop in the catch below,
                    // but rows already added are kept; if the very first row fails, success is
                    // already set and lots is empty, so the toast is "No parking lots found", not
                    // "Server Error".
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        Parking_lotsBean value = new Parking_lotsBean();
                        value.id = json_data.getString("id");
                        value.address = json_data.getString("address");
                        value.nooflots = json_data.getString("nooflots");
                        value.latitude = json_data.getString("latitude");
                        value.longitude = json_data.getString("longitude");
                        value.rating = json_data.getString("rating");
                        value.count = json_data.getString("count");
                        value.time = json_data.getString("time");
                        value.userid = json_data.getString("userid");
                        value.username = json_data.getString("username");
                        // Two decimals at most, with trailing zeros dropped: "3.14159" becomes
                        // "3.14 miles", "2.50" becomes "2.5 miles" and "12.0" becomes "12 miles";
                        // a non-numeric value throws NumberFormatException into the catch.
                        value.miles = new DecimalFormat("##.##").format(Float.valueOf(json_data.getString("miles"))) + " miles";
                        lots.add(value);
                    }
                }
            } catch (Exception e) {
                // Every failure ends here; the result is always null, and the outcome travels
                // through success and lots instead.
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The previous results are cleared even on failure, so a server error leaves the list
            // empty, not stale.
            searchLots.clear();
            searchLots.addAll(lots);
            adapterSearch.setRefreshing(false);
            adapterSearch.notifyDataSetChanged();
            // success is checked first: a null success means the failure came before the success
            // field was read, so an empty lots is not reported as "no lots".
            if (success == null) {
                AppController.getInstance().showToast("Server Error");
            } else if (lots.isEmpty()) {
                AppController.getInstance().showToast("No parking lots found");
            }
        }
    }
}
