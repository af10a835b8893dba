/*
 * Runs as a full-screen, transparent, untitled dialog where the user either posts a new reply to a
 * rating or edits an existing reply. onCreate reads the user id and refresh flag from shared
 * preferences and the rating id, reply id, reply user id and edit flag from the intent extras.
 * initView then binds the submit button to one of two AsyncTasks, chosen by the edit flag. Each
 * task shows the shared progress dialog and posts form fields to its own endpoint. On a success
 * status it toasts the server message, sets refreshLayout to "true" and closes the activity; on
 * any other outcome it only toasts.
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

public class DialogReply extends Activity{
    private EditText editTextComment;
    private Button btnSubmit;
    private ProgressDialog pDialog;
    /**
     * userid and refresh come from shared preferences; ratingid, replyid1, Replyuserid and isEdit
     * come from the intent extras and stay null when no extras were passed.
     */
    String userid,ratingid,refresh,Replyuserid,replyid1,isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; together with the transparent background it makes
        // the activity look like a floating dialog.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialogcomment);

        userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
        refresh = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.refresh);

        // When the stored refresh flag is "true" (case-insensitive), refreshLayout is set to
        // "true" at once, before any reply is sent.
        if (refresh.equalsIgnoreCase("true")) {

            AppController.getInstance().createLog("Refressssssshhhh"+refresh);
            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshLayout, "true");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ratingid = bundle.getString(Cons.replyratingid);
            replyid1 = bundle.getString(Cons.replyid1);
            Replyuserid = bundle.getString(Cons.Replyuserid);
            isEdit = bundle.getString(Cons.value1);
            AppController.getInstance().createLog("valueeeee"+ratingid+replyid1+Replyuserid+isEdit);
        }

        // initView reads isEdit, so it has to run after the extras are copied above.
        initView();
    }

    private void initView(){

        editTextComment = (EditText) findViewById(R.id.editTextComment);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        editTextComment.getText().toString();

        // A case-insensitive "true" selects edit mode; any other value posts a new reply. In edit
        // mode the request carries the reply id and reply owner from the extras; in new mode it
        // carries the logged-in userid from preferences.
        if(isEdit.equalsIgnoreCase("true"))
        {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getInstance().createLog("Editttttttt reply"+editTextComment +userid + ratingid);
                    // The text is read at click time, so each click sends the current contents and
                    // starts a fresh task.
                    new EditReply(replyid1,Replyuserid,ratingid,editTextComment.getText().toString()).execute();
                }
            });
        }
        else
        {
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getInstance().createLog("valuess reply"+editTextComment +userid + ratingid);
                    new YourReview(userid,ratingid,editTextComment.getText().toString()).execute();
                }
            });
        }

    }

    /**
     * Posts a new reply to replyOfCommentOnRating. success, message and error_msg are written in
     * doInBackground and read in onPostExecute to carry the outcome, since the task's return value
     * is always null.
     */
    class YourReview extends AsyncTask<String, String, String> {
        String message = null;
        /**
         * error_msg starts empty and is filled only when the server status is not "true".
         */
        String success, error_msg = "";
        Dialog dialog;

        String userid,rating_id,reply_msg;

        YourReview(String userid, String rating_id, String reply_msg) {

            this.userid = userid;
            this.rating_id = rating_id;
            this.reply_msg = reply_msg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is the activity's field, shared by both tasks, so onPostExecute dismisses
            // whichever progress dialog was created last. Because it is cancelable, the user can
            // close it while the request keeps running.
            pDialog = new ProgressDialog(DialogReply.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Sends user_id, rating_id and reply_msg as form fields. A network failure or unparsable
         * JSON is only logged, which leaves success null.
         */
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("user_id", userid));
            postParams.add(new BasicNameValuePair("rating_id", rating_id));
            postParams.add(new BasicNameValuePair("reply_msg", reply_msg));

            try {

                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "replyOfCommentOnRating", postParams);
                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "replyOfCommentOnRating");
                try {
                    String result = response.toString();

                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);

                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);

                    AppController.getInstance().createLog("======resilt" + result.toString());

                    // The status is compared case-insensitively with "true". status_message is
                    // read on both branches, but only the failure branch copies it into error_msg.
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

        /**
         * Runs on the UI thread after doInBackground has set the result fields.
         */
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();// dismiss the dialog once done

            // If the request or parsing failed, success is null, and equalsIgnoreCase throws a
            // NullPointerException. The catch below turns that into a "Server Error" toast.
            try {

                if (success.equalsIgnoreCase("true")) {
                    AppController.getInstance().showToast(message);
                    // The refreshLayout flag is stored before finish() so that it is already in
                    // preferences when this activity closes.
                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshLayout, "true");
                    finish();
                } else {
                    AppController.getInstance().showToast(error_msg);
                }

            }
            catch (Exception e){
                AppController.getInstance().showToast("Server Error");
                AppController.getInstance().createLog("Server Error" + e.toString());
                e.printStackTrace();
            }

        }

    }

    /**
     * Updates an existing reply through updateReplyOfCommentOnRating. It adds the reply id as the
     * "id" field, and its success status is "1" rather than "true".
     */
    class EditReply extends AsyncTask<String, String, String> {
        String message = null;
        String success, error_msg = "";

        String id,user_id,rating_id,reply_msg;

        EditReply(String id, String user_id, String rating_id, String reply_msg) {

            this.id = id;
            this.user_id = user_id;
            this.rating_id = rating_id;
            this.reply_msg = reply_msg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DialogReply.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * The form fields are id, user_id, rating_id and reply_msg. As in YourReview, a failure is
         * only logged and leaves success null.
         */
        protected String doInBackground(String... args) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("id", id));
            postParams.add(new BasicNameValuePair("user_id", user_id));
            postParams.add(new BasicNameValuePair("rating_id", rating_id));
            postParams.add(new BasicNameValuePair("reply_msg", reply_msg));

            try {

                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "updateReplyOfCommentOnRating", postParams);

                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "updateReplyOfCommentOnRating");

                try {
                    String result = response.toString();

                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);

                    JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    AppController.getInstance().createLog("======resilt" + result.toString());
                    success = jsonOb.getString("status");
                    // This endpoint reports success as "1", so a status of "true" here takes the
                    // failure branch.
                    if (success.equalsIgnoreCase("1")) {

                        jsonOb.getString("reply_count");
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
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();// dismiss the dialog once done

            try {

                // A null success from a failed request throws here and ends in the "Server Error"
                // toast below.
                if (success.equalsIgnoreCase("1")) {
                    AppController.getInstance().showToast(message);
                    // On success the same refresh flag is stored as for a new reply, then the
                    // dialog activity closes.
                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshLayout, "true");
                    finish();
                } else {
                    AppController.getInstance().showToast(error_msg);
                }

            }
            catch (Exception e){
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }

        }

    }
}
