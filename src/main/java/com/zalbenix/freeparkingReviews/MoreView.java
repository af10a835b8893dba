/*
 * Shows the reviews for one parking lot, identified by the parkinglotsid intent extra. The lot's
 * name, address, distance and average rating in the header come from shared preferences.
 * MoreReview fetches reviews from rating_user_list, sending the number of rows already loaded as
 * count, and appends each batch to detailsparkings1 on the UI thread. The same task runs on
 * create, from loadMore, and from onResume when the shared refreshview flag is "true"; after that
 * reload the flag is reset to "false". deleteComment posts a review id to delete_rate_parkinglots,
 * then removes that row from the adapter and refreshes the count labels from the server's
 * comment_count.
 */
package com.zalbenix.freeparkingReviews;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Activity.DialogSetReview;
import com.zalbenix.freeparking.Adapter.AdapterReply;
import com.zalbenix.freeparking.Adapter.MoreAdapter;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparking.easypark.GoogleDirectionsActivity;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.interfaces.DeleteCommetn;
import com.zalbenix.interfaces.EditCommetn;
import com.zalbenix.interfaces.callbackonLoadmor;
import com.zalbenix.interfaces.listenercomment;
import com.zalbenix.modalclass.model;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreView extends AppCompatActivity implements callbackonLoadmor, View.OnClickListener, listenercomment, EditCommetn, DeleteCommetn {
    String id1;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout linear1;
    MoreAdapter adapter;
    AdapterReply adapterReply;
    RecyclerView recyclerView, reply;
    TextView nohistory, etcomment, address1, miles, name, comment1, review1;
    RatingBar ratingBar1;
    ProgressDialog pDialog;
    String user_name1;
    String parkinglotsid,userid;
    /**
     * totalcount starts from the countreview extra. MoreReview and DeleteComment overwrite it with
     * the server's comment_count, and it is shown in both comment1 and review1.
     */
    String totalcount,auth_key,valuescomment,ratingid;
    String user_toparkinglotid;
    int rate;

    /**
     * Backing list handed to MoreAdapter. MoreReview appends to it, and callapi replaces it with a
     * new list.
     */
    private ArrayList<model> detailsparkings1 = new ArrayList<model>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_more_view);
        // User id, auth key and name are read from shared preferences; the user id is passed on to
        // the adapter.
        userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
        auth_key = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1);
        user_name1 = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_name1);

        AppController.getInstance().createLog("useeeeeeeeeeeerrrrrrrrrrrrrrrrrrrrid" + userid);


        // Without extras, parkinglotsid and totalcount stay null, and the first fetch posts a null
        // lot id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            parkinglotsid = bundle.getString(Cons.parkinglotsid);
            totalcount = bundle.getString(Cons.countreview);
        }

        AppController.getInstance().createLog( "=====create log===" + totalcount);
        initHeader();
        initView();
        AppController.getInstance().createLog("Why Create called");

        // The first fetch sends count "0" because the list is still empty.
        new MoreReview(parkinglotsid).execute();


        //set font
        View rootView = getWindow().getDecorView().getRootView();
        AppController.getInstance().setTextFont(rootView);

    }

    /**
     * Empties the shared list in place rather than replacing it.
     */
    public void resetList() {
        if (detailsparkings1 != null) {
            detailsparkings1.clear();
        }
    }





    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().createLog("Why Resume called");
        // Reloads only when the shared refreshview value is "true", compared case-insensitively.
        if (AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.refreshview).equalsIgnoreCase("true")) {
            callapi();
            // callapi has swapped detailsparkings1 for a new list, so a new adapter is built on
            // that list. The fetch callapi started finishes later and fills this new list and
            // adapter.
            adapter = new MoreAdapter(MoreView.this, detailsparkings1, MoreView.this, recyclerView, MoreView.this, parkinglotsid, userid, MoreView.this, MoreView.this, parkinglotsid);

            recyclerView.setAdapter(adapter);
            // Clearing the flag means later resumes skip the reload until refreshview is set to
            // "true" again.
            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshview, "false");

        }
    }
    public void initHeader() {
        Log.i("ReviewLog", "Activity_Social_Map/step====2");
        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        Log.i("ReviewLog", "Activity_Social_Map/step====3");
        toolbarTop.setTitle("Reviews");
        toolbarTop.setTitleTextColor(getResources().getColor(R.color.textreview));
        setSupportActionBar(toolbarTop);

        LinearLayout position = (LinearLayout) findViewById(R.id.position);
        position.setVisibility(View.VISIBLE);
        // The "position" bar opens the screen for entering a free parking spot.
        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent InsertFreeParkingSpotsIntent = new Intent(MoreView.this, KeyInFreeParkingSpotValues.class);
                startActivity(InsertFreeParkingSpotsIntent);

            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#fbae38")));
        }
        if (toolbarTop != null) {
            toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared refreshview2 flag to "true" before going back.
                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshview2, "true");
                    onBackPressed();
                }
            });
        }
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.add_header);
        recyclerView.setVisibility(View.VISIBLE);
        linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView takes focus only when none of its children want it.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        nohistory = (TextView) findViewById(R.id.nohistory);
        nohistory.setVisibility(View.INVISIBLE);
        etcomment = (TextView) findViewById(R.id.etcomment);

        // On finger-up, opens DialogSetReview for this lot with value "false" and an empty rating
        // id. Returning true consumes every touch event, so the TextView never handles touches
        // itself.
        etcomment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {

                    Intent i = new Intent(MoreView.this, DialogSetReview.class);
                    i.putExtra(Cons.parkinglotsid,parkinglotsid);
                    i.putExtra(Cons.value, "false");
                    i.putExtra(Cons.ratingid1, "");
                    startActivity(i);

                }
                return true;
            }
        });
        linear1 = (RelativeLayout) findViewById(R.id.linear1);
        linear1.setOnClickListener(this);

        // The activity is passed as several listener roles, and parkinglotsid is passed twice.
        adapter = new MoreAdapter(MoreView.this, detailsparkings1, MoreView.this, recyclerView, MoreView.this, parkinglotsid, userid, MoreView.this, MoreView.this, parkinglotsid);
        recyclerView.setAdapter(adapter);
        name = (TextView) findViewById(R.id.userName);
        address1 = (TextView) findViewById(R.id.nameby);
        address1.setOnClickListener(this);
        miles = (TextView) findViewById(R.id.distance);
        comment1 = (TextView) findViewById(R.id.comment1);
        review1 = (TextView) findViewById(R.id.review1);
        name.setText(AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.nameList1));
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        // In a RatingBar's progress drawable, layer 2 is the filled stars and layers 0 and 1 are
        // the background and secondary progress. So filled stars show yellow and the rest show
        // black.
        LayerDrawable stars = (LayerDrawable) ratingBar1.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        String rate = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.setRates1).toString();
        String count = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.count1).toString();
        // The stored rate total divided by the stored count gives the average. For example, "14"
        // over "4" shows 3.5 stars. The text "null" shows 0 stars.
        if (rate.equalsIgnoreCase("null")) {
            ratingBar1.setRating(0);
        } else {
            ratingBar1.setRating(Float.valueOf(rate) / Integer.parseInt(count));
        }
        address1.setText(AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.addressList1));
        miles.setText(AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.mileList1) + " miles");
        comment1.setText(totalcount);
        review1.setText(totalcount);

    }

    /**
     * Starts a reload from an empty list, so count is sent as "0". The lot id is read again from
     * the intent extras.
     */
    public void callapi() {
        detailsparkings1 = new ArrayList<>();
        detailsparkings1.clear();
        parkinglotsid = getIntent().getExtras().getString(Cons.parkinglotsid);
        AppController.getInstance().createLog("===calll api for comment list===");
        AppController.getInstance().createLog("===calll api for comment list===" + parkinglotsid);
        new MoreReview(parkinglotsid).execute();
    }

    /**
     * Only acts when the list is empty; then it hides the list and shows the "no history" text.
     * The success branch of MoreReview makes the list visible again.
     */
    public void setData() {
        if (detailsparkings1.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            nohistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The userid1 argument is ignored. The next batch starts at the current list size.
     */
    @Override
    public void loadMore(String userid1) {

        new MoreReview(parkinglotsid).execute();

    }

    /**
     * Fetches one batch of reviews for the lot held in its own parkinglotsid field.
     */
    class MoreReview extends AsyncTask<String, String, String> {

        String error_msg = "";
        String userid,message,count,success,parkinglotsid;
        // the page read in the background; the adapter's list takes it on the UI thread
        ArrayList<model> rows = new ArrayList<model>();
        MoreReview(String parkinglotsid){
            this.parkinglotsid=parkinglotsid;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Puts the adapter into its refreshing state before the request and redraws the list.
            if (adapter != null) {
                adapter.setRefreshing(true);
                adapter.notifyDataSetChanged();

            }
        }

        @Override
        protected String doInBackground(String... peram) {

            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            // Sends how many rows are already loaded, for example "0" on the first fetch.
            postParams.add(new BasicNameValuePair("count", ""+detailsparkings1.size()));
            postParams.add(new BasicNameValuePair("parkinglotsid", parkinglotsid));

            AppController.getInstance().createLog("post parameter at login====" + postParams.toString());


            try {
                String url_reviews = CommonClass.baseurl + "rating_user_list";
                String response = EasyParkHttpClient.executeHttpPost(url_reviews,
                        postParams);

                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "rating_user_list");

                try {
                    String result = response.toString();
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    // comment_count is read before status. If it is missing, the JSONException
                    // skips the status read and success stays null.
                    totalcount= jsonOb.getString("comment_count");
                    success = jsonOb.getString("status");

                    if (success.equalsIgnoreCase("true")) {
                        JSONArray userArray = jsonOb.getJSONArray("userlist");

                        for (int i = 0; i < userArray.length(); i++) {
                            String from_userid = userArray.getJSONObject(i).getString("from_userid");
                            String id = userArray.getJSONObject(i).getString("id");
                            AppController.getInstance().createLog("idddddd" + id);
                            // After the loop, ratingid holds the id of the last row in the batch.
                            ratingid=id;
                            String rating = userArray.getJSONObject(i).getString("rating");
                            String comment = userArray.getJSONObject(i).getString("comment");
                            String username = userArray.getJSONObject(i).getString("firstname");
                            String lastname = userArray.getJSONObject(i).getString("lastname");
                            String reply_count=userArray.getJSONObject(i).getString("reply_count");


                            model mItem = new model();


                            mItem.setFromuserid(from_userid);
                            mItem.setId(id);
                            mItem.setRating(rating);
                            mItem.setComment(comment);
                            // The displayed name is the first name and last name joined by a
                            // space.
                            mItem.setUsername(username + " " + lastname);
                            // reply_count is stored both as the count and as the reply count.
                            mItem.setCount(reply_count);
                            mItem.setReplyCount(reply_count);
                            rows.add(mItem);
                            AppController.getInstance().createLog("Sizzzzzzzzzzzzzzzzzzzzzzzzzzee"+detailsparkings1.size());

                        }


                    } else {
                        Log.e("log_tag", "else else");

                        error_msg = "No Matches";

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
            // Rows are merged before the status check. After a failed fetch, rows is empty and the
            // list is unchanged.
            detailsparkings1.addAll(rows);
            try {

                if (adapter != null) {
                    adapter.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }

                // A null success, left by a network or parse error, makes this throw, and the
                // catch shows "Server Error".
                if (success.equalsIgnoreCase("true")) {
                    adapter.notifyItemInserted(detailsparkings1.size());
                    adapter.setLoaded();
                    review1.setText(totalcount);
                    comment1.setText(totalcount);
                    // On success the list is shown and the "no history" text is hidden, even if an
                    // earlier empty result had swapped them.
                    recyclerView.setVisibility(View.VISIBLE);
                    nohistory.setVisibility(View.INVISIBLE);
                } else {
                    // When a later batch fails, rows already loaded stay on screen, because
                    // setData only acts on an empty list.
                    setData();
                    adapter.setRefreshing(false);
                    adapter.notifyDataSetChanged();

                }


            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nameby:
                Intent theIndent = new Intent(this, GoogleDirectionsActivity.class);
                // Passes the Cons latitude and longitude as Double extras along with the lot id.
                theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Location", Double.valueOf(Cons.latitude));
                theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", Double.valueOf(Cons.longitude));
                theIndent.putExtra(Cons.parkinglotsid, parkinglotsid);
                startActivity(theIndent);
                break;
        }
    }

    @Override
    public void valuescomment(String rating_id, String reply_msg) {


    }

    @Override
    public void EditComment(String user_id, String rating_id, String comment, String rating, String to_parkinglotsid) {
    }

    /**
     * Receives a review id and its adapter position, and starts the delete request for them.
     */
    @Override
    public void deleteComment(String id, int pos) {

        AppController.getInstance().createLog("Deleeeeete Values" + id);
        new DeleteComment(id, pos).execute();

    }

    /**
     * Deletes one review on the server. The review's position is kept so that the row can be
     * removed after a successful response.
     */
    class DeleteComment extends AsyncTask<String, String, String> {

        String error_msg = "";
        String user_id, rating_id;
        String message;
        String success, reply_msg;
        String id1;
        int pos1;

        DeleteComment(String id, int pos) {

            this.id1 = id;
            this.pos1 = pos;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MoreView.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... peram) {

            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();

            // Only the review id is posted.
            postParams.add(new BasicNameValuePair("id", id1));

            String url_delete = CommonClass.baseurl + "delete_rate_parkinglots";
            String response = null;
            try {
                response = EasyParkHttpClient.executeHttpPost(url_delete,
                        postParams);
                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "delete_rate_parkinglots");
                try {
                    String result = response.toString();
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);

                    AppController.getInstance().createLog("======resilt" + result.toString());

                    // As in MoreReview, comment_count is read before status, so totalcount is
                    // updated even when the delete is refused.
                    totalcount= jsonOb.getString("comment_count");

                    success = jsonOb.getString("status");
                    if (success.equalsIgnoreCase("true")) {
                        message = jsonOb.getString("status_message");
                        AppController.getInstance().createLog("======resilt" + message.toString());
                    } else {
                        Log.e("log_tag", "else else");
                        message = jsonOb.getString("status_message");
                        AppController.getInstance().createLog("======resilt" + message.toString());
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
            // The progress dialog is dismissed before the status check, so it closes on every
            // path.
            pDialog.dismiss();
            try {
                if (success.equalsIgnoreCase("true")) {
                    AppController.getInstance().showToast(message);

                    // The row at the saved position is removed only on success, then both count
                    // labels show the new total. On failure the server's status_message is shown
                    // instead, and a null success leads to "Server Error".
                    adapter.removeItem(pos1);
                       review1.setText(totalcount);
                       comment1.setText(totalcount);
                } else {
                    AppController.getInstance().showToast(error_msg);
                }
            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                AppController.getInstance().createLog("Server Error" + e.toString());
                e.printStackTrace();
            }

        }

    }
}
