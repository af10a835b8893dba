package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zalbenix.freeparking.Adapter.Adapter_Map_List;
import com.zalbenix.freeparking.Bean.Parking_lotsBean;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Hit_Marker;
import com.zalbenix.freeparking.callback.Load_More_ParkingLots;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparking.easypark.GoogleDirectionsActivity;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.interfaces.DelParkingLots;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;
import com.zalbenix.mylib.fancymarkers.CustomMarker;
import com.zalbenix.mylib.fancymarkers.MarkerManager;
import com.zalbenix.mylib.helpers.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity_Marker extends AppCompatActivity implements Hit_Marker, View.OnClickListener, LocationListener, Load_More_ParkingLots, DelParkingLots {

    private static final int ZOOM = 6;
    private static final LatLng CENTER = new LatLng(36.778261, -119.417932);
    private static final LatLng[] LOCATIONS = {
            new LatLng(37.71515248, -120.7508706),
            new LatLng(36.37386931, -118.47269228),
            new LatLng(36.84395714, -121.66135364),
            new LatLng(37.44175323, -119.08338699),
            new LatLng(35.36812138, -120.75986352),
    };
    LinearLayout line1;
    private View bottomSheet;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static String TAG_FREEPARKINGLOTS = "freeParkinglist";
    private GoogleMap map;
    private MarkerManager<ParkingList_Table_Logs> networkMarkerManager;
    LinearLayoutManager linearLayoutManager;
    private static ImageLoader imageLoader;
    private ProgressDialog pDialog;
    private String success;
    ImageView crosss;
    private BottomSheetBehavior bottomSheetBehavior;
    RecyclerView recyclerView;
    Adapter_Map_List adapter;
    ImageView edit;
    private LocationManager locationManager;
    private String provider;
    private boolean callonce = true;
    String id;
    String auth_key;


    public void initHeader() {
        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        toolbarTop.setTitleTextColor(getResources().getColor(R.color.textreview));
        toolbarTop.setTitle("Locations Near You");
        LinearLayout position = (LinearLayout) findViewById(R.id.position);
        position.setVisibility(View.VISIBLE);
        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (auth_key.equalsIgnoreCase("0")){
                    AppController.getInstance().showToast("Please Login Yourself First");

                    Intent i = new Intent(MapActivity_Marker.this, LoginChoose.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent InsertFreeParkingSpotsIntent = new Intent(MapActivity_Marker.this, KeyInFreeParkingSpotValues.class);
                    startActivity(InsertFreeParkingSpotsIntent);
                }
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
            toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void initView() {
        bottomSheet = findViewById(R.id.bottom_sheet1);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line1.setOnClickListener(this);
        crosss = (ImageView) findViewById(R.id.crosss);
        crosss.setOnClickListener(this);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.setPeekHeight(0);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        HideRecyclerList();
        HideBottomSheet();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapactivity_marker);
        auth_key = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1);
        initHeader();
        initView();

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.map_container, mapFragment);
        transaction.commit();


        id = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);


        callonce = true;

        mapFragment.getMapAsync(new OnMapReadyCallback() {


            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                AppController.getInstance().createLog("=========getMapAsync called==========");

                networkMarkerManager = new MarkerManager<>(map);
                networkMarkerManager.setOnMarkerClickListener(new DisableClick<ParkingList_Table_Logs>());
                map.setOnMarkerClickListener(networkMarkerManager);

                for (int i = 0; i < Cons.parkingLotsList.size(); i++) {
                    try {

                        ParkingList_Table_Logs value = new ParkingList_Table_Logs(MapActivity_Marker.this,
                                new LatLng(Double.parseDouble(Cons.parkingLotsList.get(i).getLatitude()), Double.parseDouble(Cons.parkingLotsList.get(i).getLongitude())), imageLoader, MapActivity_Marker.this, Cons.parkingLotsList.get(i).getThumb());
                        value.setThumb(Cons.parkingLotsList.get(i).getThumb());


                        value.setS_no(i);
                        if (i == 0) {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(Cons.parkingLotsList.get(i).getLatitude()), Double.parseDouble(Cons.parkingLotsList.get(i).getLongitude())), 10);
                            map.animateCamera(cameraUpdate);
                        }

                        networkMarkerManager.addMarker(value);
                    } catch (Exception e) {
                        AppController.getInstance().createLog("==Exception success true===" + e.getMessage());
                    }
                }
                showRecyclerList();
                if (checkLocationPermission()) getLocation(); else requestPermission();

            }
        });
        if (imageLoader == null) {
            RequestQueue queue = Volley.newRequestQueue(this);
            imageLoader = new ImageLoader(queue, new NoImageCache());
        }


    }

    private static class NoImageCache implements ImageLoader.ImageCache {
        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
        }
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void bottomView(int position) {

        BottomView(position);

    }

    public boolean checkLocationPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean coarseLocationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted && coarseLocationAccepted) {
                        getLocation();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                                            MY_PERMISSIONS_REQUEST_LOCATION);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void deleteParkingLots(String id, int position) {


        AppController.getInstance().createLog("pppoooosition item" + position);
        new DeleteList(id, position).execute();
    }

    class DeleteList extends AsyncTask<String, String, String> {

        String success;
        String message;
        String error_msg = "";
        String id;
        int pos;

        DeleteList(String id, int pos) {
            this.id = id;
            this.pos = pos;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MapActivity_Marker.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


// Building Parameters
            ArrayList<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("id", id));


            try {
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "deleteParkingLot", postParams);
                AppController.getInstance().createLog(CommonClass.baseurl + "deleteParkingLot");
                try {


                    String result = response.toString();
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);


                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    success = jsonOb.getString("status");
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
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            try {


                if (success.equalsIgnoreCase("true")) {

                    AppController.getInstance().showToast(message);

                    adapter.removeItem(pos);

                } else {
                    AppController.getInstance().showToast(error_msg);
                }


            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }


    }

    private void HideRecyclerList() {
        if (recyclerView != null)
            recyclerView.setVisibility(View.GONE);
    }

    private void HideBottomSheet() {
        if (bottomSheet != null)
            bottomSheet.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            super.onBackPressed();
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior.setPeekHeight(0);
        }
    }

    private static class DisableClick<T extends CustomMarker> implements MarkerManager.OnMarkerClickListener<T> {

        @Override
        public boolean onMarkerClick(T marker) {
            return true;
        }
    }

    private void showRecyclerList() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);

            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);

            int sublistcount;
            Cons.listGoogle.clear();
            if (Cons.parkingLotsList.size() < 2) {

                sublistcount = Cons.parkingLotsList.size() - 1;
                AppController.getInstance().createLog("============lower List than 2=========" + Cons.parkingLotsList.size());
                AppController.getInstance().createLog("============lower List than 2=========" + sublistcount);
            } else {
                sublistcount = 1;
                AppController.getInstance().createLog("============greater size=========" + sublistcount);
            }

            for (int i = 0; i <= sublistcount; i++) {
                Parking_lotsBean value = new Parking_lotsBean();
                value.address = Cons.parkingLotsList.get(i).address;
                value.nooflots = Cons.parkingLotsList.get(i).nooflots;
                value.latitude = Cons.parkingLotsList.get(i).latitude;
                value.longitude = Cons.parkingLotsList.get(i).longitude;
                value.rating = Cons.parkingLotsList.get(i).rating;
                value.count = Cons.parkingLotsList.get(i).count;
                value.time = Cons.parkingLotsList.get(i).time;
                value.userid = Cons.parkingLotsList.get(i).userid;
                value.username = Cons.parkingLotsList.get(i).username;
                value.id = Cons.parkingLotsList.get(i).id;
                try {
                    value.miles = "" + new DecimalFormat("##.##").format(Float.valueOf(Cons.parkingLotsList.get(i).miles));
                }catch (Exception e){
                    e.printStackTrace();
                }

                Cons.listGoogle.add(value);
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        recyclerView.setVisibility(View.GONE);
                    }
                });


            }
        }
        adapter = new Adapter_Map_List(auth_key,this, Cons.listGoogle, this, recyclerView, id, this);
        recyclerView.setAdapter(adapter);
    }

    public void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();

            provider = locationManager.getBestProvider(criteria, false);

            locationManager.requestLocationUpdates(provider, 5000, 500, this);
            Location location = locationManager.getLastKnownLocation(provider);

            if (location != null) {
                AppController.getInstance().createLog("Provider " + provider + " has been selected.");
                onLocationChanged(location);
            } else {
                AppController.getInstance().createLog("Location is not found");
            }

        } catch (SecurityException e) {
            e.printStackTrace();

        }

    }

    //get Freeparking Data
    class GetFreeParkingLotsFromWebService extends AsyncTask<String, String, String> {


        String latitude;
        String longitude;
        Activity activity;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MapActivity_Marker.this);
            pDialog.setMessage("Retreiving ParkingLots..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            if (AppController.getInstance().getdb_instance().getParkingList_Table_count_ep() == 0) {
                pDialog.show();
            }
        }

        GetFreeParkingLotsFromWebService(Activity activity, double latitude, double longitude) {
            this.activity = activity;
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        }

        @Override
        protected String doInBackground(String... args) {

            ArrayList<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("latitude", latitude));
            postParams.add(new BasicNameValuePair("longitude", longitude));
            postParams.add(new BasicNameValuePair("count", "" + Cons.parkingLotsList.size()));


            try {


                Log.i("Parking", "=====List======postParams" + postParams);
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "freeParkinglist", postParams);
                Log.i("Parking", "=====List======url" + CommonClass.baseurl + "freeParkinglist");
                try {


                    String result = response.toString();

                    AppController.getInstance().createLog("======result====" + result);

                    JSONObject jsonOb = new JSONObject(result);
                    success = jsonOb.getString(Constants.TAG_SUCCESS);
                    if (success.equalsIgnoreCase("true")) {
                        JSONArray jArray = jsonOb.getJSONArray(TAG_FREEPARKINGLOTS);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            AppController.getInstance().createLog("==for 1====");

                            try {

                                ParkingList_Table_Logs value = new ParkingList_Table_Logs();
                                value.id = json_data.getString("id");
                                AppController.getInstance().createLog("==for 2====");

                                value.address = json_data.getString("address");
                                value.nooflots = json_data.getString("nooflots");
                                AppController.getInstance().createLog("==for 3====");

                                try {
                                    value.latitude = json_data.getString("latitude");

                                    value.longitude = json_data.getString("longitude");
                                } catch (Exception e) {
                                    AppController.getInstance().createLog("==Exception latitude===" + e.getMessage());
                                    value.latitude = "0.0";
                                    value.longitude = "0.0";
                                }
                                AppController.getInstance().createLog("==for 4====");

                                value.rating = json_data.getString("rating");
                                value.count = json_data.getString("count");
                                value.time = json_data.getString("time");
                                value.userid = json_data.getString("userid");
                                value.thumb = json_data.getString("thumb");
                                value.username = json_data.getString("username");
                                AppController.getInstance().createLog("==for 5====");
                                try {
                                    value.miles = ""+new DecimalFormat("##.##").format(Float.valueOf(json_data.getString("miles")));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                AppController.getInstance().createLog("==for 6====");

                                Cons.parkingLotsList.add(value);
                                AppController.getInstance().getdb_instance().save_ParkingList_Table_value(value);
                                AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_toparkinglotid1, value.userid);
                                try {
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, value.count);
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.address1, value.address);
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.rating1, value.rating);
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.userName1, value.username);
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.parkinglot1, value.nooflots);

                                } catch (NullPointerException e) {
                                }

                            } catch (Exception e) {
                                AppController.getInstance().createLog("==Exception do in background1111===" + e.getMessage());
                            }


                        }
                    }


                } catch (JSONException e) {
                    AppController.getInstance().createLog("==Exception2 do in background===" + e.getMessage());
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }

            } catch (Exception e) {
                AppController.getInstance().createLog("==Exception\u0003 do in background===" + e.getMessage());
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            try {


                AppController.getInstance().createLog("==onPostExecute===");
                if (success.equalsIgnoreCase("true")) {
                    callonce = false;
                    AppController.getInstance().createLog("=========Call once I called==========");

                    for (int i = 0; i < Cons.parkingLotsList.size(); i++) {
                        try {


                            ParkingList_Table_Logs value = new ParkingList_Table_Logs(MapActivity_Marker.this, new LatLng(Double.parseDouble(Cons.parkingLotsList.get(i).getLatitude()), Double.parseDouble(Cons.parkingLotsList.get(i).getLongitude())), imageLoader, MapActivity_Marker.this, Cons.parkingLotsList.get(i).getThumb());
                            value.setThumb(Cons.parkingLotsList.get(i).getThumb());
                            AppController.getInstance().createLog("======thumbnail=========" + Cons.parkingLotsList.get(i).getThumb());

                            value.setS_no(i);

                            networkMarkerManager.addMarker(value);
                        } catch (Exception e) {
                            AppController.getInstance().createLog("==Exception success true===" + e.getMessage());
                        }
                    }


                    showRecyclerList();

                } else {
                    AppController.getInstance().createLog("==Exception success not true===");

                }


            } catch (NullPointerException e) {

                AppController.getInstance().createLog("==Null pointer Exception===" + e.getMessage());
                AppController.getInstance().showToast("Server Error");

            }


        }
    }


    public void getapiData(double lat, double lng) {
        AppController.getInstance().createLog("=========getLoctaionApi called==========");


        if (callonce) {

            if (AppController.getInstance().isConnectingToInternet()) {
                AppController.getInstance().getdb_instance().clear_ParkingList_Table_value();
                Cons.parkingLotsList.clear();
                map.clear();
                new GetFreeParkingLotsFromWebService(this, lat, lng).execute();
                AppController.getInstance().createLog("=========Call once I called==========");
            }
        }


    }

    @Override
    public void onLocationChanged(Location location) {

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10);
        map.animateCamera(cameraUpdate);
        getapiData(location.getLatitude(), location.getLongitude());
        locationManager.removeUpdates(this);
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());

            geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // no fix came: stop the updates getLocation asked for
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {
        Toast.makeText(MapActivity_Marker.this, "Please Enable GPS and Internet",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.line1:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.crosss:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
        }


    }

    @Override
    public void loadMore(String parkinglotsid) {


    }

    public void BottomView(int position) {

        if (bottomSheet != null)
            bottomSheet.setVisibility(View.VISIBLE);
        Log.i("value", Cons.parkingLotsList.get(position).username);
        final ParkingList_Table_Logs parkingLot = Cons.parkingLotsList.get(position);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        TextView nametv = (TextView) bottomSheet.findViewById(R.id.nametv);
        TextView addressTv = (TextView) bottomSheet.findViewById(R.id.addressTv);
        TextView locationText = (TextView) bottomSheet.findViewById(R.id.locationText);

        edit = (ImageView) bottomSheet.findViewById(R.id.edit);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.edit, "true");
                AppController.getInstance().createLog("values of editt" + parkingLot.userid + parkingLot.id);


                if (auth_key.equalsIgnoreCase("0")){
                    AppController.getInstance().showToast("Please Login Yourself First");

                    Intent i = new Intent(MapActivity_Marker.this, LoginChoose.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = new Intent(MapActivity_Marker.this, KeyInFreeParkingSpotValues.class);
                    i.putExtra(Cons.upid, parkingLot.getId());
                    i.putExtra(Cons.uplatitude, parkingLot.latitude);
                    i.putExtra(Cons.uplongitude, parkingLot.longitude);
                    i.putExtra(Cons.upaddress, parkingLot.address);
                    i.putExtra(Cons.uptime, parkingLot.time);
                    i.putExtra(Cons.upnooflots, parkingLot.nooflots);
                    i.putExtra(Cons.upuser_id, parkingLot.userid);
                    startActivity(i);
                }

            }
        });


        final Button clinicType = (Button) bottomSheet.findViewById(R.id.clinicType);
        clinicType.setClickable(true);
        clinicType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clinicType.setClickable(false);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (auth_key.equalsIgnoreCase("0")){
                    AppController.getInstance().showToast("Please Login Yourself First");

                    Intent i = new Intent(MapActivity_Marker.this, LoginChoose.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent theIndent = new Intent(MapActivity_Marker.this, GoogleDirectionsActivity.class);
                    theIndent.putExtra(Cons.parkinglotsid, parkingLot.getId());


                    AppController.getInstance().createLog("=========Latitude===========" + parkingLot.latitude + "=======" + parkingLot.longitude);
                    theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Location", Double.valueOf(parkingLot.latitude));
                    theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", Double.valueOf(parkingLot.longitude));
                    startActivity(theIndent);
                }


            }
        });

        RatingBar ratingBar1 = (RatingBar) bottomSheet.findViewById(R.id.ratingBar1);
        LayerDrawable stars = (LayerDrawable) ratingBar1.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP); // for empty stars
        stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP); // for partial filled stars

        TextView nooflots = (TextView) bottomSheet.findViewById(R.id.nooflots);
        try {
            if (parkingLot.rating.equalsIgnoreCase("null")) {
                ratingBar1.setRating(0);
            } else {

                ratingBar1.setRating(Float.valueOf(parkingLot.rating) / Integer.parseInt(parkingLot.count));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        nooflots.setText(parkingLot.nooflots.toString());
        nametv.setText(parkingLot.username.toString());
        addressTv.setText(parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
        locationText.setText(parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
    }

}
