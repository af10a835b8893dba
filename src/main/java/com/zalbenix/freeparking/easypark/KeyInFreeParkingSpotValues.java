/*
 * Works in two modes chosen by the intent. With a Cons.upid extra it edits an existing lot: the
 * other up* extras fill the form and the kept fields, and submit runs UpdateParkingLot to post the
 * whole lot to updateParkingLot. Otherwise it adds a free spot. It asks for location permission if
 * needed and fills the address from the last known location. On submit it copies the coordinates,
 * address and spot count into the static fields of common, then opens DialogSetLocation, which
 * takes them from there.
 */
package com.zalbenix.freeparking.easypark;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalbenix.freeparking.Activity.DialogSetLocation;
import com.zalbenix.freeparking.Bean.singleton.common;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// Adds a free parking spot at the device's location (then DialogSetLocation), or edits an owner's lot (Cons.up* extras)
public class KeyInFreeParkingSpotValues extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tags this screen's permission request so onRequestPermissionsResult can recognise its own
     * answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    EditText address, noOfSpots;
    Button submit;
    Location location;
    /**
     * Set only in edit mode; a non-null upid is what marks that mode throughout the class.
     */
    String upid, uplatitude, uplongitude, uptime, upuser_id;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyinfreeparkingspotvalues);
        address = (EditText) findViewById(R.id.address);
        noOfSpots = (EditText) findViewById(R.id.noOfSpots);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Edit mode takes priority: the existing lot keeps its stored coordinates, so no
        // permission or location is requested.
        if (bundle != null && bundle.getString(Cons.upid) != null) {
            upid = bundle.getString(Cons.upid);
            uplatitude = bundle.getString(Cons.uplatitude);
            uplongitude = bundle.getString(Cons.uplongitude);
            uptime = bundle.getString(Cons.uptime);
            upuser_id = bundle.getString(Cons.upuser_id);
            address.setText(bundle.getString(Cons.upaddress));
            noOfSpots.setText(bundle.getString(Cons.upnooflots));
            submit.setText("Update");
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult, and location stays null
            // until then.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            getLocation();
        }
        // Runs after the branch above, so upid already decides which title is shown.
        AppController.getInstance().initHeader(this, upid == null ? "Add Free Parking Spot" : "Edit Parking Spot");
        AppController.getInstance().setTextFont(getWindow().getDecorView().getRootView());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result triggers the lookup. After a denial the field stays empty,
        // and a later submit tries again before toasting.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    // the last known location (GPS first, then network) and the address found for it
    private void getLocation() {
        // Checked again here because onClick also calls this method, possibly without permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getLastKnownLocation returns null when a provider has no cached fix, so GPS is tried
        // first and network second.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        // Fallback text used when geocoding gives nothing, e.g. "12.5, 77.25".
        String text = location.getLatitude() + ", " + location.getLongitude();
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Address lines are joined with commas, e.g. "1 Main St" and "Springfield" become "1
            // Main St, Springfield". The index guard skips an address with no lines, whose max
            // index is -1.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? ", " : "").append(addresses.get(0).getAddressLine(i));
                }
                text = lines.toString();
            }
        } catch (Exception e) {
            // A geocoder failure is only logged, and the coordinate text is kept.
            Log.e("log_tag", "Geocoder failed " + e.toString());
        }
        address.setText(text);
    }

    @Override
    public void onClick(View v) {
        // In edit mode the typed values go straight to the server, and no location is needed.
        if (upid != null) {
            new UpdateParkingLot(address.getText().toString(), noOfSpots.getText().toString()).execute();
            return;
        }
        // Tries again in case permission was granted or a fix appeared after the screen opened.
        if (location == null) {
            getLocation();
        }
        if (location == null) {
            AppController.getInstance().showToast("Location not found");
            return;
        }
        // These statics are the hand-off to DialogSetLocation. They must be set before it starts,
        // and the next add overwrites them.
        common.latitude = location.getLatitude();
        common.longitude = location.getLongitude();
        common.address = address.getText().toString();
        common.noOfFreeSpots = noOfSpots.getText().toString();
        // This screen is not finished, so it stays underneath.
        startActivity(new Intent(KeyInFreeParkingSpotValues.this, DialogSetLocation.class));
    }

    class UpdateParkingLot extends AsyncTask<String, String, String> {
        /**
         * This address shadows the outer EditText of the same name; inside the task it holds the
         * typed text.
         */
        String address, nooflots, success, message;

        UpdateParkingLot(String address, String nooflots) {
            this.address = address;
            this.nooflots = nooflots;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(KeyInFreeParkingSpotValues.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            // All seven fields are sent; the unchanged ones come from the extras read in onCreate.
            postParams.add(new BasicNameValuePair("id", upid));
            postParams.add(new BasicNameValuePair("latitude", uplatitude));
            postParams.add(new BasicNameValuePair("longitude", uplongitude));
            postParams.add(new BasicNameValuePair("address", address));
            postParams.add(new BasicNameValuePair("time", uptime));
            postParams.add(new BasicNameValuePair("nooflots", nooflots));
            postParams.add(new BasicNameValuePair("user_id", upuser_id));
            try {
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "updateParkingLot", postParams);
                AppController.getInstance().createLog("updateParkingLot result " + response);
                JSONObject jsonOb = new JSONObject(response);
                // status is read as a string and later compared with "1", so any other value
                // leaves the screen open.
                success = jsonOb.getString("status");
                message = jsonOb.getString("status_message");
            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // message stays null when the request or the parsing failed, and that case is reported
            // as a server error.
            if (message == null) {
                AppController.getInstance().showToast("Server Error");
                return;
            }
            AppController.getInstance().showToast(message);
            // Calling equals on the literal means a null success does not throw.
            if ("1".equals(success)) {
                finish();
            }
        }
    }
}
