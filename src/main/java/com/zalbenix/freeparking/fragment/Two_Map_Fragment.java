/*
 * Shows the user's first location fix on a Google map, fetches parking lots near it from a web
 * service and draws each lot as a marker labelled with its computed cost. onAttach gets the
 * LocationManager, onResume and onPause start and stop updates, and onLocationChanged starts the
 * GetParkingLotsFromWebService task only for the first fix. The task fills the shared
 * Cons.parkingLotsMapList in the background, then hands it to updatemap, which either draws
 * markers through setUpMap or shows a no-results dialog. Clicking a marker looks up its
 * coordinates in that same list and opens GetIndividualParkingSpotDetails for the matching lot.
 */
package com.zalbenix.freeparking.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalbenix.freeparking.Activity.MapActivity_Marker;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.GetIndividualParkingSpotDetails;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.ServiceHandler;
import com.zalbenix.mylib.helpers.Constants;
import com.zalbenix.mylib.helpers.IconGenerator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the location listener, so the same instance is passed to
 * requestLocationUpdates and removeUpdates.
 */
public class Two_Map_Fragment extends Fragment implements LocationListener {
    /**
     * Static, so every instance shares it; it is assigned only in loadMap once getMapAsync
     * delivers the map, and it stays null until then.
     */
    public static GoogleMap map;
    private static SupportMapFragment mapFragment;
    /**
     * Gate for onLocationChanged: true means the next fix moves the camera and starts a fetch, and
     * it flips to false after one fix.
     */
    private boolean _navigatetocurrentlocation = true;
    private Activity _mcontext;
    Location mCurrentLocation;
    private static final String KEY_LOCATION = "location";
    private LocationManager mLocationManager;
    /**
     * Holds the list last passed to updatemap; setUpMap reads its latitude, longitude and
     * costForParking keys.
     */
    ArrayList<HashMap<String, String>> alofHashmap;
    private ProgressDialog pDialog;
    String returnString;
    /**
     * Written by doInBackground on a worker thread and read by updatemap on the UI thread after
     * onPostExecute; it holds 0 until a response is parsed.
     */
    private int success;
    String TAG_PARKINGLOTS = "parkinglots";

    Marker marker;

    /**
     * Caches the Activity on the first call, so later calls return that same one; a first call
     * made while detached returns null, because getActivity does.
     */
    public Activity _getContext() {
        if (_mcontext == null) {
            _mcontext = getActivity();
        }
        return _mcontext;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //**Inflate the layout for this fragment**//
        View view = inflater.inflate(R.layout.two_map_fragment, container, false);
        // Reset on each view creation, so the first fix after the view is rebuilt again centers
        // the map and fetches lots.
        _navigatetocurrentlocation = true;
        //**Retrieve the saved state values**//

        if (savedInstanceState != null && savedInstanceState.keySet().contains(KEY_LOCATION)) {
            // Restores a Location stored under KEY_LOCATION when the saved bundle has that key.
            mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
        }
        // Looked up in the child fragment manager, so the map fragment must sit inside the
        // two_map_fragment layout with id map; if it is absent, setUpMapIfNeeded shows an error
        // toast.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        AppController.getInstance().setTextFont(view);
        setUpMapIfNeeded();
        // the map needs the location: ask for it as MapActivity_Marker does; onResume goes on once it is granted
        if (ActivityCompat.checkSelfPermission(_getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(_getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(_getContext(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, MapActivity_Marker.MY_PERMISSIONS_REQUEST_LOCATION);
        }

        return view;
    }

    private void setUpMapIfNeeded() {
        // Request the map asynchronously if the map fragment is present.
        if (mapFragment != null) {
            // The callback fires later on the main thread, so map stays null until then, and a
            // location fix that arrives first skips the camera move.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    loadMap(map);
                }
            });


        } else {
            Toast.makeText(_getContext(), "Error - Map Fragment was null!!", Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadMap(GoogleMap googleMap) {
        map = googleMap;
        if (map == null) {
            Toast.makeText(_getContext(), "Error - Map was null!!", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(Cons.TAG, "onResume");
        // Either permission is enough to register; with neither granted, no updates are requested
        // and no fetch runs.
        if (ActivityCompat.checkSelfPermission(_getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(_getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A zero interval and zero distance ask for every update; both providers report to
            // this same listener, so whichever fix arrives first triggers the fetch.
            mLocationManager.requestLocationUpdates("network", 0L, 0.0F, this);
            mLocationManager.requestLocationUpdates("gps", 0L, 0.0F, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i(Cons.TAG, "onPause");
        // Unregisters from both providers, pairing with the registration in onResume so no fixes
        // arrive while paused.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Obtained here because onAttach runs before onResume and onPause, and both of those
        // dereference it.
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }


    @Override
    public void onLocationChanged(Location location) {

        Log.i(Cons.TAG, String.valueOf(location.getLatitude()));
        Log.i(Cons.TAG, String.valueOf(location.getLongitude()));
       // Example: the first fix with the flag true animates to zoom 15 and starts the task, then
       // the flag becomes false, so later fixes only log.
       if (_navigatetocurrentlocation) {

           if (map != null)
               map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15.0F));
            // Uses the current Cons.fromTime and Cons.toTime as the booking window; the task's
            // constructor converts them to strings and to the hour count.
            new GetParkingLotsFromWebService(getActivity(), location.getLatitude(), location.getLongitude(), Cons.fromTime, Cons.toTime).execute();
            _navigatetocurrentlocation = !_navigatetocurrentlocation;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.i(Cons.TAG, "Provider " + provider + " has now status: " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.i(Cons.TAG, "Provider " + provider + " is enabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.i(Cons.TAG, "Provider " + provider + " is disabled");
    }

    /**
     * Stores the list for setUpMap; the branch tests the success field set by doInBackground.
     */
    public void updatemap(ArrayList<HashMap<String, String>> arrayList, int Success) {
        alofHashmap = arrayList;
        if (success == 1) {
            try {
                // Any exception raised while drawing, such as a coordinate string that
                // Double.parseDouble rejects, is caught and ignored, so markers drawn before it
                // stay on the map.
                if (mapFragment != null)
                    setUpMap();
            } catch (Exception e) {
            }

        } else {
            // Shown whenever success is not 1, which also covers a failed request before any
            // successful one.
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    _getContext()).create();

            // Setting Dialog Title
            alertDialog.setTitle("Sorry!");

            // Setting Dialog Message
            alertDialog.setMessage("No parking lots found");

            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();

        }
    }

    public void setUpMap() {
        IconGenerator ig = new IconGenerator(_getContext());
        map.clear();
        // Walks the list from last to first and moves the camera to each lot in turn; with 3 lots
        // it visits 2, 1, 0, so the camera ends on index 0 at zoom 12.
        for (int i = alofHashmap.size() - 1; i >= 0; i--) {
            LatLng latLng = new LatLng(Double.parseDouble(alofHashmap.get(i).get("latitude")), Double.parseDouble(alofHashmap.get(i).get("longitude")));
            Bitmap bmp = ig.makeIcon(alofHashmap.get(i).get("costForParking"));
            map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmp))).showInfoWindow();
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            map.animateCamera(CameraUpdateFactory.zoomTo(12.0F));


        }

        // Replaces any earlier listener; it reads Cons.parkingLotsMapList, which is the same list
        // onPostExecute passed in as alofHashmap.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                LatLng markerLatLng=clickedMarker.getPosition();
                for (int i = Cons.parkingLotsMapList.size() - 1; i >= 0; i--) {
                    // Matches by value, not by key: an entry matches when some value equals the
                    // marker's latitude and some value equals its longitude, each rendered by
                    // String.valueOf; every matching entry starts its own activity.
                    if((Cons.parkingLotsMapList.get(i).containsValue(String.valueOf(markerLatLng.latitude))) && ((Cons.parkingLotsMapList.get(i).containsValue(String.valueOf(markerLatLng.longitude))))){
                       Intent intent = new Intent(getActivity(), GetIndividualParkingSpotDetails.class);
                        // Passes the lot id from the vacantParkingLotId key together with the
                        // current time window.
                        intent.putExtra("individualParkingLotId",Cons.parkingLotsMapList.get(i).get("vacantParkingLotId"));
                        intent.putExtra("com.example.easypark.GetParkingLots.FromTime", Cons.fromTime);
                        intent.putExtra("com.example.easypark.GetParkingLots.TOTime", Cons.toTime);
                        startActivity(intent);
                    }
                }
                // Returning true consumes the click, so the map does not apply its default camera
                // move and info window for the marker.
                return true;
            }
        });


    }

    /**
     * Inner, non-static task, so it reads and writes the fragment's pDialog and success fields and
     * calls updatemap directly.
     */
    class GetParkingLotsFromWebService extends AsyncTask<String, String, String> {
        String latitude, longitude;
        String fromTime, toTime, radius, zipcode;
        double blockedTimeInHours;
        Activity activity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(_getContext());
            pDialog.setMessage("Retreiving ParkingLots..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
            // Cleared before the fetch so results of an earlier run never mix in; the marker click
            // handler reads this list too.
            Cons.parkingLotsMapList.clear();
        }

        GetParkingLotsFromWebService(Activity activity, double latitude, double longitude, long fromTime, long toTime) {
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
            this.fromTime = String.valueOf(fromTime);
            this.toTime = String.valueOf(toTime);
            radius = String.valueOf(Cons.radius);
            zipcode = String.valueOf(Cons.zipcode);
            // The two long values are subtracted before dividing by
            // Constants.millisecondsIntoHours; for example, a window three times that constant
            // gives 3, which later multiplies each lot's hourly cost.
            blockedTimeInHours = (toTime - fromTime) / Constants.millisecondsIntoHours;
            this.activity = activity;
        }


        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> mPostParams = new ArrayList<NameValuePair>();
            mPostParams.add(new BasicNameValuePair("latitude", latitude));
            mPostParams.add(new BasicNameValuePair("longitude", longitude));
            mPostParams.add(new BasicNameValuePair("isradius", String.valueOf(Cons.isRadius)));
            mPostParams.add(new BasicNameValuePair("radius", radius));
            mPostParams.add(new BasicNameValuePair("zipcode", zipcode));
            mPostParams.add(new BasicNameValuePair("fromtime", fromTime));
            mPostParams.add(new BasicNameValuePair("endtime", toTime));
            Log.i("Parking", "=====DisplayVacantParkingLots======postParams" + mPostParams);
            try {
                ServiceHandler serviceHandler = new ServiceHandler();
                // Sends the parameters to getparkinglotsdata.php under CommonClass.baseurl; if the
                // response is null, json.toString throws, and the outer catch logs it.
                String json = serviceHandler.makeServiceCall(CommonClass.baseurl + "getparkinglotsdata.php", 2, mPostParams);
                Log.i("Parking", "=====DisplayVacantParkingLots======response" + json);
                try {
                    String result = json.toString();
                    returnString = "";
                    JSONObject jObject = new JSONObject(result);

                    // Read before any lot; a response without the success key throws JSONException
                    // and leaves success at its earlier value.
                    success = jObject.getInt(Constants.TAG_SUCCESS);

                    if (success == 1) {
                        JSONArray jArray = jObject.getJSONArray(TAG_PARKINGLOTS);

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            Log.i("log_tag", "parkinglotsid: " + json_data.getInt("parkinglotsid") + ", address: " + json_data.getString("address") + ", miles: " + json_data.getString("miles") + ", cost: " + json_data.getString("cost"));

                            // This local map shadows the static GoogleMap field of the same name
                            // inside the loop.
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("vacantParkingLotId", json_data.getString("parkinglotsid"));
                            map.put("lotsInfoTextView", json_data.getString("address"));
                            // Hourly cost times hours booked; for example, cost "20" over a 2-hour
                            // window gives 40.0, which the ##.## pattern formats as "40Rs".
                            double costForparking = Double.parseDouble(json_data.getString("cost")) * blockedTimeInHours;
                            map.put("costForParking", new DecimalFormat("##.##").format(costForparking) + "Rs");
                            double dist = Double.parseDouble(json_data.getString("miles"));
                            // Keeps at most two decimals and drops trailing zeros; for example,
                            // 1.5 becomes "1.5miles".
                            map.put("distanceInMiles", new DecimalFormat("##.##").format(dist) + "miles");
                            map.put("latitude", json_data.getString("latitude"));
                            map.put("longitude", json_data.getString("longitude"));
                            Cons.parkingLotsMapList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    Log.i("Parking", "=====DisplayVacantParkingLots======Error parsing data1" + e.toString());
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            } catch (Exception e) {
                Log.i("Parking", "=====DisplayVacantParkingLots======Error parsing data2" + e.toString());
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }
            // The result is null in every case; onPostExecute relies on the shared list and the
            // success field instead.
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Runs on the UI thread after doInBackground, so updatemap can touch the map and
            // dialogs.
            updatemap(Cons.parkingLotsMapList, success);
        }
    }
}
