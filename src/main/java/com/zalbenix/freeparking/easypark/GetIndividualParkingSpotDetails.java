/*
 * Lists the spots of one parking lot with their status for a time window. onCreate reads the lot
 * id and the from and to times from the intent extras, then starts GetParkingSpots. That task
 * posts them to getparkingspotsdata.php and turns each entry of the reply's parkingspots array
 * into a MyParking_Bean in the shared spots list. It then installs SpotAdapter, which reads that
 * same list. Because the adapter is attached only after the task finishes, the list is complete
 * before any row binds.
 */
package com.zalbenix.freeparking.easypark;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbenix.freeparking.Bean.MyParking_Bean;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.ServiceHandler;
import com.zalbenix.mylib.helpers.Constants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// The spots of one paid parking lot (tapped on Two_Map_Fragment's map) and their status for the searched time window
public class GetIndividualParkingSpotDetails extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView nodata;
    ProgressDialog pDialog;
    /**
     * Filled by the background task and read by the adapter; nothing clears it, so a further run
     * of the task would append to it.
     */
    ArrayList<MyParking_Bean> spots = new ArrayList<MyParking_Bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getindividualparkingspotdetails);
        AppController.getInstance().initHeader(this, "Parking Spots");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodata = (TextView) findViewById(R.id.nodata);
        Bundle bundle = getIntent().getExtras();
        // The times arrive as longs under these exact keys; Bundle.getLong returns 0 for a missing
        // key, so "0" would be sent.
        new GetParkingSpots(bundle.getString("individualParkingLotId"),
                bundle.getLong("com.example.easypark.GetParkingLots.FromTime"),
                bundle.getLong("com.example.easypark.GetParkingLots.TOTime")).execute();
    }

    class GetParkingSpots extends AsyncTask<String, String, String> {
        String parkinglotsid, fromTime, toTime;

        GetParkingSpots(String parkinglotsid, long fromTime, long toTime) {
            this.parkinglotsid = parkinglotsid;
            // Kept as decimal strings because post parameter values are strings.
            this.fromTime = String.valueOf(fromTime);
            this.toTime = String.valueOf(toTime);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GetIndividualParkingSpotDetails.this);
            pDialog.setMessage("Retreiving Parking Spots..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("parkinglotsid", parkinglotsid));
            postParams.add(new BasicNameValuePair("fromtime", fromTime));
            postParams.add(new BasicNameValuePair("endtime", toTime));
            try {
                String json = new ServiceHandler().makeServiceCall(CommonClass.baseurl + "getparkingspotsdata.php", 2, postParams);
                AppController.getInstance().createLog("getparkingspotsdata result " + json);
                JSONObject jObject = new JSONObject(json);
                // Entries are read only when the success tag equals 1; any other value leaves the
                // list empty and shows the no-data text.
                if (jObject.getInt(Constants.TAG_SUCCESS) == 1) {
                    JSONArray jArray = jObject.getJSONArray("parkingspots");
                    // Each entry needs spot_id, spot_name and status. A missing key throws and
                    // ends the loop, keeping the rows already added.
                    for (int i = 0; i < jArray.length(); i++) {
                        MyParking_Bean spot = new MyParking_Bean();
                        spot.spot_id = jArray.getJSONObject(i).getString("spot_id");
                        spot.spot_name = jArray.getJSONObject(i).getString("spot_name");
                        spot.spot_status = jArray.getJSONObject(i).getString("status");
                        spots.add(spot);
                    }
                }
            } catch (Exception e) {
                // Network and parse failures are only logged, so the user sees the empty-list text
                // rather than an error.
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // The no-data text shows only for an empty list, while the adapter is set either way.
            nodata.setVisibility(spots.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setAdapter(new SpotAdapter());
        }
    }

    class SpotAdapter extends RecyclerView.Adapter<SpotAdapter.SpotHolder> {

        class SpotHolder extends RecyclerView.ViewHolder {
            TextView spot_name, spot_status;

            SpotHolder(View v) {
                super(v);
                spot_name = (TextView) v.findViewById(R.id.spot_name);
                spot_status = (TextView) v.findViewById(R.id.spot_status);
            }
        }

        @Override
        public SpotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SpotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_parking_spot, parent, false));
        }

        @Override
        public void onBindViewHolder(SpotHolder holder, int position) {
            // Rows show only name and status; spot_id is stored but not displayed.
            holder.spot_name.setText(spots.get(position).spot_name);
            holder.spot_status.setText(spots.get(position).spot_status);
        }

        @Override
        public int getItemCount() {
            return spots.size();
        }
    }
}
