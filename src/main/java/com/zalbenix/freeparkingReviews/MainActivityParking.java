/*
 * Lets the user rate and comment on a parking lot, or open the full review list for it. The "add"
 * button builds a dialog with a rating bar and a text box. Submit starts YourReview, which posts
 * the rating and comment to the rate_parkinglots endpoint for user "1" and lot "1". The "more"
 * button opens MoreView for lot "1". The activity fields dialog, rate, textComment and pDialog are
 * shared between the click handlers and the task: the task reads the rating, closes both dialogs
 * and shows the server's message as a toast.
 */
package com.zalbenix.freeparkingReviews;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityParking extends AppCompatActivity implements View.OnClickListener {
    private Button add,more;
    Dialog dialog;
    /**
     * Star rating kept as text, for example "3.5". It is set when the dialog opens and updated by
     * the rating listener, then read when Submit is pressed.
     */
    String rate;
    String textComment;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfree);

        initView();

    }
    public void initView()
    {
        add=(Button)findViewById(R.id.add);
        more=(Button)findViewById(R.id.more);
        add.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId())
        {
            case R.id.add:
                // A new dialog is built on each click and kept in a field so that YourReview can
                // dismiss it when the post finishes.
                dialog = new Dialog(this);
                dialog.setContentView(R.layout.activity_give_review);
                final EditText comment = (EditText) dialog.findViewById(R.id.comment);
                dialog.show();

                Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                RatingBar ratingBar= (RatingBar) dialog.findViewById(R.id.ratingBar);
                // Takes the bar's starting value, so a submit without touching the stars still
                // sends a rating, for example "0.0".
                rate= String.valueOf(ratingBar.getRating());
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                        rate= String.valueOf(rating);
                    }
                });


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textComment= comment.getText().toString();
                        // The sender user id and target lot id are both fixed at "1". The rating
                        // and comment are read at the moment Submit is clicked, not when the
                        // dialog opens.
                        new MainActivityParking.YourReview("1","1",rate,textComment).execute();
                    }
                });
                break;
            case R.id.more:
                intent=new Intent(this,MoreView.class);
                intent.putExtra(Cons.parkinglotsid, "1");
                startActivity(intent);
                break;
        }
    }
    /**
     * Posts one review on a background thread. It puts the parsed status and message into fields,
     * and onPostExecute reads them back on the UI thread once doInBackground has returned.
     */
    class YourReview extends AsyncTask<String, String, String> {

        String error_msg = "";
        String from_userid,userid,message,to_parkinglotsid,rating,comment,success;
        YourReview(String from_userid, String to_parkinglotsid, String rating, String comment){
            this.from_userid=from_userid;
            this.to_parkinglotsid=to_parkinglotsid;
            this.rating=rating;
            this.comment=comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivityParking.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... peram) {


            // Form field names sent to the server: from_userid, to_parkinglotsid, rating and
            // comment.
            ArrayList<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("from_userid", from_userid));
            postParams.add(new BasicNameValuePair("to_parkinglotsid", to_parkinglotsid));
            postParams.add(new BasicNameValuePair("rating", rating));
            postParams.add(new BasicNameValuePair("comment", comment));

            try {
                String url_rate= CommonClass.baseurl + "rate_parkinglots";
                String response = EasyParkHttpClient.executeHttpPost(url_rate,
                        postParams);

                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "rate_parkinglots");
                try {

                    String result = response.toString();
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);

                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);

                    // The status is compared case-insensitively with "true". The message is read
                    // in both branches, and on failure it is also copied into error_msg for the
                    // toast.
                    success = jsonOb.getString("status");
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


            // The return value is not used; results travel through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            try {
                // If success is still null, equalsIgnoreCase throws and the catch shows "Server
                // Error". Each of the three paths dismisses the review dialog.
                if (success.equalsIgnoreCase("true")) {
                    dialog.dismiss();
                    AppController.getInstance().showToast(message);
                } else {
                    AppController.getInstance().showToast(error_msg);
                    dialog.dismiss();
                }
            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");

                dialog.dismiss();
                e.printStackTrace();
            }

        }

    }
}
