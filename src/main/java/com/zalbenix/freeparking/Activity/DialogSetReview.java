/*
 * Shows a full-screen, transparent window where the user picks a star rating and writes a comment
 * for a parking lot, then posts it to the server. The post either creates a new rating or updates
 * an existing one. The extras read in onCreate decide the mode: a value of "true" makes the submit
 * button start EditComment, and any other value makes it start YourReview. The field `rate` is
 * written by the rating bar listener and read by both submit handlers. Each handler reads the
 * stored user id at click time and rejects the submit if that id equals the parking lot id, if the
 * comment is empty, or if `rate` is 0. When either task succeeds, it sets the refreshview flag in
 * shared preferences and closes the activity.
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparkingReviews.MoreView;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogSetReview extends Activity {
    private Button btnSubmit;
    LinearLayout lin_container;
    MoreView moreView;
    EditText comment;
    String user_toparkinglotid, parkinglotsid, userid;
    private RatingBar ratingBar;
    /**
     * Rounded star count from the rating bar. A value of 0 means no star was chosen, and both
     * submit handlers reject it.
     */
    int rate;
    String ratingid;
    /**
     * Filled from the "comment_count" field of the create response in YourReview.
     */
    String totalcount;
    /**
     * Raw string from the Cons.value extra. initView compares it with "true" to choose edit or
     * create mode.
     */
    String isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window feature has to be requested before setContentView below, because Android
        // throws if a feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_give_review);

        // The extras must be read before initView, because initView branches on isEdit.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parkinglotsid = bundle.getString(Cons.parkinglotsid);
            isEdit = bundle.getString(Cons.value);
            ratingid = bundle.getString(Cons.ratingid1);
            AppController.getInstance().createLog("valueeeee" + isEdit + parkinglotsid + ratingid);
        }
        View v1 = getWindow().getDecorView().getRootView();
        // Apply the app font to every text view under the root view
        AppController.getInstance().setTextFont(v1);
        initView();

    }

    public void initView() {
        comment = (EditText) findViewById(R.id.comment);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        lin_container = (LinearLayout) findViewById(R.id.lin_container);
        float ratingValue = ratingBar.getRating();
         // Seeds rate with the bar's preset rating, so a layout default of 3.5 becomes 4
         // (Math.round rounds halves up) even if the user never touches the bar.
         rate = Math.round(ratingValue);
        // The cast requires the bar's progress drawable to be a LayerDrawable with at least three
        // layers. The third layer (index 2) is tinted yellow.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        ratingBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser
                                                ) {
                         // Keeps the shared rate field in step with the bar, for example 2.5 stars
                         // becomes 3.
                         rate = Math.round(rating);
                        Log.i("Parking", "=====value rate======" + rate + "is");

                    }
                });

        // Tapping the surrounding container closes the window without sending anything.
        lin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // equalsIgnoreCase means "TRUE" or "True" also select edit mode.
        if (isEdit.equalsIgnoreCase("true")) {

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getInstance().createLog("trueeeeeeeeee");
                    String textComment = comment.getText().toString();
                    Log.i("Parking", "=====Comment Text======" + rate + "is");


                    // The id is read from shared preferences at click time, which is where the
                    // login screen stores it under Cons.user_id1.
                    userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
                    user_toparkinglotid = parkinglotsid;
                    Log.i("iduser", userid);
                    Log.i("userparking", user_toparkinglotid);
                    Log.i("Parking", "=====userId======" + userid + "is");
                    Log.i("Parking", "=====user_toparkinglotid======" + user_toparkinglotid + "is");

                    // The ids are compared as integers, so "07" and "7" count as equal, and a
                    // non-numeric value makes parseInt throw NumberFormatException. On a match the
                    // button is greyed and made unclickable for the rest of this activity's life.
                    if (Integer.parseInt(userid) == Integer.parseInt(user_toparkinglotid)) {
                        btnSubmit.setClickable(false);
                        btnSubmit.setBackgroundColor(Color.parseColor("#808080"));
                        Toast.makeText(DialogSetReview.this, "Sorry You Cant Comment On Your Own Review", Toast.LENGTH_LONG).show();

                    } else if (textComment.equalsIgnoreCase("")
                            || String.valueOf(rate).equalsIgnoreCase("0") ) {
                        // Reached when the comment is the empty string or rate is 0. A comment of
                        // only spaces is not empty, so it passes this check.
                        Toast.makeText(DialogSetReview.this, "Please Enter Values", Toast.LENGTH_LONG).show();
                    } else {

                        // Edit mode sends the rating id taken from the extras, together with the
                        // new comment and rate.
                        EditComment ownReview = new EditComment(userid, ratingid, textComment, String.valueOf(rate), user_toparkinglotid);
                        ownReview.execute();
                    }

                }
            });
        } else {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String textComment = comment.getText().toString();
                    Log.i("Parking", "=====Comment Text======" + rate + "is");


                    userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
                    user_toparkinglotid = parkinglotsid;
                    Log.i("iduser", userid);
                    Log.i("userparking", user_toparkinglotid);
                    Log.i("Parking", "=====userId======" + userid + "is");
                    Log.i("Parking", "=====user_toparkinglotid======" + user_toparkinglotid + "is");
                    if (Integer.parseInt(userid) == Integer.parseInt(user_toparkinglotid)) {
                        btnSubmit.setClickable(false);
                        btnSubmit.setBackgroundColor(Color.parseColor("#808080"));
                        Toast.makeText(DialogSetReview.this, "Sorry You Cant Comment On Your Own Review", Toast.LENGTH_LONG).show();

                    } else if (textComment.equalsIgnoreCase("") ||
                            String.valueOf(rate).equalsIgnoreCase("0")) {
                        Toast.makeText(DialogSetReview.this, "Please Enter Values", Toast.LENGTH_LONG).show();
                    } else {

                        // The arguments follow the constructor order: user, lot, rating, comment.
                        YourReview ownReview = new YourReview(userid, user_toparkinglotid, String.valueOf(rate), textComment);
                        ownReview.execute();
                    }

                }
            });
        }

    }

    /**
     * Posts a new rating to "rate_parkinglots" while a progress dialog is shown. The background
     * thread fills success and message, and onPostExecute reads them on the UI thread.
     */
    class YourReview extends AsyncTask<String, String, String> {
        String success, message, comment, rating, from_userid, to_parkinglotsid;
        Dialog dialog;
        /**
         * Remains empty unless the server answers with a status other than "true", in which case
         * it holds the server's message for the failure toast.
         */
        String error_msg = "";
        private ProgressDialog pDialog;

        YourReview(String from_userid, String to_parkinglotsid, String rating, String comment) {
            this.from_userid = from_userid;
            this.to_parkinglotsid = to_parkinglotsid;
            this.rating = rating;
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DialogSetReview.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            // The user can dismiss the dialog, but the request keeps running and onPostExecute
            // still dismisses and finishes.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("from_userid", from_userid));
            postParams.add(new BasicNameValuePair("to_parkinglotsid", to_parkinglotsid));
            postParams.add(new BasicNameValuePair("rating", rating));
            postParams.add(new BasicNameValuePair("comment", comment));
            try {
                // Any exception here is only logged, which leaves success null for onPostExecute.
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "rate_parkinglots",
                        postParams);
                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "rate_parkinglots");
                AppController.getInstance().createLog("postParams=====" + postParams);
                try {
                    String result = response.toString();
                    AppController.getInstance().createLog(
                            "==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    success = jsonOb.getString("status");
                    // comment_count is read after status but before message. If a response lacks
                    // it, a JSONException skips the message lookup, while success keeps the status
                    // already read.
                    totalcount = jsonOb.getString("comment_count");
                    Log.i("Parking", "=====Comment Text======" + success + "is");

                    // The status is compared as the string "true", unlike EditComment, which
                    // expects "1".
                    if (success.equalsIgnoreCase("true")) {
                        message = jsonOb.getString("message");

                    } else {
                        Log.e("log_tag", "else else");
                        message = jsonOb.getString("message");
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
                // If success is still null because the request or parsing failed, this line throws
                // NullPointerException, which is caught below. The user then sees "Server Error"
                // and the window stays open.
                if (success.equalsIgnoreCase("true")) {
                    // Stores "true" under Cons.refreshview in shared preferences for any code that
                    // reads that flag.
                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshview, "true");
                    finish();
                } else {
                    AppController.getInstance().showToast(error_msg);
                    // On a non-true status, the window also closes after the server message is
                    // shown.
                    finish();
                }
            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }

    }

    /**
     * Updates an existing rating through "update_rate_parkinglots". It treats a status of "1" as
     * success and reads the text from "status_message".
     */
    class EditComment extends AsyncTask<String, String, String> {
        String success, message, rating_id, comment, rating, user_id, to_parkinglotsid;
        ProgressDialog pDialog;
        String error_msg = "";

        EditComment(String user_id, String rating_id, String comment, String rating, String to_parkinglotsid) {
            this.user_id = user_id;
            this.rating_id = rating_id;
            this.comment = comment;
            this.rating = rating;
            this.to_parkinglotsid = to_parkinglotsid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DialogSetReview.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("user_id", user_id));
            postParams.add(new BasicNameValuePair("rating_id", rating_id));
            postParams.add(new BasicNameValuePair("comment", comment));
            postParams.add(new BasicNameValuePair("rating", rating));
            postParams.add(new BasicNameValuePair("to_parkinglotsid", to_parkinglotsid));

            try {
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "update_rate_parkinglots",
                        postParams);
                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "update_rate_parkinglots");
                try {
                    String result = response.toString();
                    AppController.getInstance().createLog(
                            "==HomeActivity_Boy==result==" + result);
                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    AppController.getInstance().createLog("======resilt" + result.toString());
                    success = jsonOb.getString("status");
                    // The status is compared with "1", so a status of "true" here counts as
                    // failure.
                    if (success.equalsIgnoreCase("1")) {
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
            pDialog.dismiss();
            try {
                // On failure only the message is shown and the window stays open, so the user can
                // edit and resubmit.
                if (success.equalsIgnoreCase("1")) {
                    AppController.getInstance().showToast(message);

                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshview, "true");
                    finish();
                } else {
                    AppController.getInstance().showToast(error_msg);
                }

            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }

    }

}
