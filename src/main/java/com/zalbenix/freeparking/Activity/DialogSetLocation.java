/*
 * Runs as a full-screen, transparent, untitled dialog that shows the current time and the address
 * held in the common singleton, then submits that spot to the server as free parking. initView
 * binds the views, fills them through setData and loads the user name and id from preferences.
 * Submitting requires at least one of the four text fields to be non-empty, then starts
 * StoreFreeVacantParkingSpotsInDb with the coordinates from common. The task posts coordinates,
 * address, spot count, a timestamp and the user to insertFreeParkingSpots. updateUI then either
 * returns to MainActivity or shows "Server Error".
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbenix.freeparking.Bean.singleton.common;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.MainActivity;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.helpers.Constants;
import com.zalbenix.mylib.helpers.DateTimeHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogSetLocation extends Activity implements View.OnClickListener{

    private EditText comment;

    private TextView date,location,yourlocation, address1;

    private Button submit;

    private EditText e1,e2,e3;

    /**
     * Both start empty and are replaced in initView with the stored name and id; they are sent as
     * "username" and "userid".
     */
    String user="",userid="";

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.info_widow_layout);

        initView();

        // The font is applied to the root view after setContentView and initView, so every
        // inflated view already exists when it is walked.
        View v1 = getWindow().getDecorView().getRootView();
        AppController.getInstance().setTextFont(v1);
    }

    private void initView(){

        address1=(TextView)findViewById(R.id.address);
        yourlocation=(TextView)findViewById(R.id.yourlocation);
        location=(TextView)findViewById(R.id.location);
        date=(TextView)findViewById(R.id.date);
        comment=(EditText)findViewById(R.id.comment);

        e1=(EditText)findViewById(R.id.e1);
        e2=(EditText)findViewById(R.id.e2);
        e3=(EditText)findViewById(R.id.e3);

        submit=(Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        setData();

        user = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_name1);
        userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
    }

    public void setData(){
        Date dNow = new Date( );
        // The pattern gives 12-hour time with an AM/PM marker, then day/month/year after a comma,
        // such as "02:05 PM," followed by the date.
        SimpleDateFormat ft = new SimpleDateFormat ("hh:mm a,dd/MM/yyyy");
        date.setText(ft.format(dNow).toString());

        // Both the address and the location views show the same common.address value.
        address1.setText(common.address);
        location.setText(common.address);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.submit:
                // matches("") is true only for an exact empty string, so a field holding a single
                // space counts as data. The toast appears only when all four fields are empty. The
                // text of these fields is used only for this check and is not among the posted
                // fields.
                if(comment.getText().toString().matches("") && e1.getText().toString().matches("")
                        && e2.getText().toString().matches("") && e3.getText().toString().matches(""))
                {
                    Toast.makeText(DialogSetLocation.this,"Please Enter Data",Toast.LENGTH_LONG).show();
                }
                else{
                    // The coordinates are read from common at click time and passed to the task's
                    // constructor.
                    new StoreFreeVacantParkingSpotsInDb(common.latitude,common.longitude).execute();
                }
                break;
        }

    }

    /**
     * success is null when the request or parsing failed, and any value other than a
     * case-insensitive "true" shows "Server Error". On success the activity starts MainActivity
     * and finishes itself, so this dialog is not left on the back stack.
     */
    public void updateUI(String success){

        if(success != null && success.equalsIgnoreCase("true")){
            Toast.makeText(DialogSetLocation.this,"Successfully Added",Toast.LENGTH_LONG).show();
            Intent i=new Intent(DialogSetLocation.this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            Toast.makeText(DialogSetLocation.this,"Server Error",Toast.LENGTH_LONG).show();
        }
    }

    // task that stores the free parking spot location on the server
    public class StoreFreeVacantParkingSpotsInDb extends AsyncTask<String, String, String> {

        String latitude;
        String longitude;
        String success;
        String time;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DialogSetLocation.this);
            pDialog.setMessage("Inserting values..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * The coordinates are boxed Doubles, so String.valueOf yields the text "null" for a
         * missing value instead of throwing. The timestamp is computed here at click time: it
         * formats now with Constants.dtf and sends the number returned by
         * DateTimeHelpers.convertToLongFromTime as text.
         */
        public StoreFreeVacantParkingSpotsInDb(Double laDouble, Double lngDouble) {
            super();
            this.latitude = String.valueOf(laDouble);
            this.longitude = String.valueOf(lngDouble);
            time = String.valueOf(DateTimeHelpers
                    .convertToLongFromTime(Constants.dtf.format(new Date()).toString()));
        }

        @Override
        protected String doInBackground(String... args) {

            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair(Constants.hmFreePLlatitude, latitude));
            postParams.add(new BasicNameValuePair(Constants.hmFreePLlongitude, longitude));
            postParams.add(new BasicNameValuePair(Constants.hmFreePLAddress,
                    common.address));
            postParams.add(new BasicNameValuePair(Constants.hmFreePLNoOfSpots,
                    common.noOfFreeSpots));

            postParams.add(new BasicNameValuePair(Constants.hmFreePLTime, time));

            // miles is always posted with an empty value.
            postParams.add(new BasicNameValuePair("miles", ""));
            postParams.add(new BasicNameValuePair("username", user.toString()));
            postParams.add(new BasicNameValuePair("userid", userid.toString()));

            // Any exception from the request or the JSON parsing is swallowed, leaving success
            // null, and updateUI reports that as "Server Error".
            try {

                Log.i("Parking", "=====KeyInFreeParkingSpotValues======postParams"
                        + postParams);
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl
                        + "insertFreeParkingSpots", postParams);

                Log.i("Parking", "=====KeyInFreeParkingSpotValues======url"
                        + CommonClass.baseurl + "insertFreeParkingSpots");
                try {
                    String result = response.toString();
                    JSONObject jsonOb = new JSONObject(result);

                    // The status is read under the key Constants.TAG_SUCCESS, and its raw text is
                    // handed to updateUI unchanged.
                    success = jsonOb.getString(Constants.TAG_SUCCESS);

                    if (success.equalsIgnoreCase("true")) {

                    } else {

                    }
                } catch (JSONException e) {
                }
            } catch (Exception e) {
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

            // The progress dialog is dismissed before updateUI, which may start another activity
            // and finish this one.
            pDialog.dismiss();
            updateUI(success);
        }

    }

}
