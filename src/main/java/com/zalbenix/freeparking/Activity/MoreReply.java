/*
 * Shows one rating comment with its replies: the comment's author, text and reply count come from
 * the launching Intent, and the reply list is fetched by a background POST when the screen is
 * created and again on resume whenever a shared-preference flag asks for it. Each list or delete
 * request reports back through fields on the activity (the reply list, reply count and progress
 * dialog), which onPostExecute then reads to update the views. Deleting a reply comes in through
 * the delReply callback, runs a second POST and, on success, removes that row from the adapter and
 * shows the new count.
 */
package com.zalbenix.freeparking.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Adapter.AdapterReply;
import com.zalbenix.freeparking.Bean.MyParking_Bean;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested class is also called DeleteReply, so inside this file the simple name means the
 * AsyncTask, which is why the implemented interface has to be written with its full package name.
 */
public class MoreReply extends AppCompatActivity implements com.zalbenix.interfaces.DeleteReply {
    RelativeLayout l1reply;
    /**
     * Holds the rows shown in the list; ListOfReplies swaps in a new list on each fetch and
     * setAdapter wraps whatever is here at that moment.
     */
    private ArrayList<MyParking_Bean> nameList;
    AdapterReply adapterReply;
    /**
     * total_count starts as the count passed in the Intent and is then replaced by the server's
     * reply_count after each successful list or delete request.
     */
    String commentName, commentText, ratingid, user_name1, id1, userid, total_count, auth_key;
    RecyclerView recyclerView;
    TextView nameby, text, nohistory,review1,comment1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Shared by both AsyncTasks: each onPreExecute creates and shows a new dialog here, and the
     * matching onPostExecute dismisses whatever this field holds at that point.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_reply);
        initHeader();
        // The user's name, auth key and id are read from stored preferences; only userid is sent
        // with the list request.
        user_name1 = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_name1);
        auth_key = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_auth_key1);
        userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
        // Without extras, the comment fields and ratingid stay null, and the list request is sent
        // with a null rating id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentName = bundle.getString(Cons.replyName);
            commentText = bundle.getString(Cons.replyText);
            ratingid = bundle.getString(Cons.ratingid);
            total_count = bundle.getString(Cons.replyCount);
            AppController.getInstance().createLog("moreeee" + commentName + commentText + ratingid);
        }
        // Must run after the extras are read, because initView writes commentName, commentText and
        // total_count into the views straight away.
        initView();
        nameList = new ArrayList<>();
        nameList.clear();
        // The Intent's count stays on screen until this request returns with a fresh reply_count.
        new ListOfReplies(userid, ratingid).execute();
        AppController.getInstance().createLog("listttttt"+userid+ratingid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the replies when another screen has flagged the list as changed
        if (AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.refreshLayout).equalsIgnoreCase("true")) {
            AppController.getInstance().createLog("Refresh" + AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.refreshLayout).toString());
            new ListOfReplies(userid, ratingid).execute();
            // The flag is set back to false right after the task starts, so each time the flag is
            // raised it causes a single reload.
            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refreshLayout, "false");
        }
    }

    public void initHeader() {
        Log.i("AlmaBay", "Activity_Social_Map/step====2");
        Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar_top);
        Log.i("AlmaBay", "Activity_Social_Map/step====3");
        toolbarTop.setTitle("Replies");
        toolbarTop.setTitleTextColor(getResources().getColor(R.color.textreview));

        setSupportActionBar(toolbarTop);
        // Hides the position bar from the shared toolbar layout on this screen.
        LinearLayout layout = (LinearLayout) findViewById(R.id.position);

        layout.setVisibility(View.GONE);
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
                    onBackPressed();
                }
            });
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.add_header);
        recyclerView.setVisibility(View.VISIBLE);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        nohistory = (TextView) findViewById(R.id.nohistory);
        nohistory.setVisibility(View.INVISIBLE);
        nameby = (TextView) findViewById(R.id.nameby);
        text = (TextView) findViewById(R.id.commentText);
        review1 = (TextView) findViewById(R.id.review1);
        comment1 = (TextView) findViewById(R.id.comment1);
        // Both count labels show the same value, for example "3" if the Intent carried replyCount
        // "3".
        review1.setText(total_count);
        comment1.setText(total_count);
        l1reply = (RelativeLayout) findViewById(R.id.l1reply);
        l1reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the refresh preference before opening the reply dialog; the empty reply id,
                // empty reply user id and value1 "false" are what this screen sends when it opens
                // the dialog from the add-reply row.
                AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.refresh, "true");
                Intent i = new Intent(MoreReply.this, DialogReply.class);
                AppController.getInstance().createLog("valuesssssssssss" + ratingid);
                i.putExtra(Cons.replyratingid, ratingid);
                i.putExtra(Cons.replyid1, "");
                i.putExtra(Cons.Replyuserid, "");
                i.putExtra(Cons.value1, "false");
                startActivity(i);
            }
        });
        nameby.setText(commentName);
        text.setText(commentText);
    }

    @Override
    public void delReply(String id, int pos) {
        AppController.getInstance().createLog("valuessssss" + id);
        new DeleteReply(id,pos).execute();
    }

    /**
     * Posts user_id and rating_id to listReplyOfCommentOnRating and rebuilds nameList from the
     * Reply_List array in the response.
     */
    class ListOfReplies extends AsyncTask<String, String, String> {
        String error_msg = "", user_id, rating_id, message, success;

        ListOfReplies(String user_id, String rating_id) {
            this.user_id = user_id;
            this.rating_id = rating_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MoreReply.this);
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
            // Replaces the field's list on the background thread, so a failed request leaves an
            // empty list, not the previous rows.
            nameList = new ArrayList<MyParking_Bean>();
            try {
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "listReplyOfCommentOnRating", postParams);
                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "listReplyOfCommentOnRating");
                JSONArray replies;
                try {
                    String result = response.toString();
                    AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                    final JSONObject jsonOb = new JSONObject(result);
                    Log.i("result", result);
                    AppController.getInstance().createLog("======resilt" + result.toString());
                    success = jsonOb.getString("status");
                    // Only a status of "true", in any letter case, fills the list; any other
                    // status leaves it empty.
                    if (success.equalsIgnoreCase("true")) {
                        total_count = jsonOb.getString("reply_count");
                        replies = jsonOb.getJSONArray("Reply_List");
                        for (int i1 = 0; i1 < replies.length(); i1++) {
                            String rating_id = replies.getJSONObject(i1).getString("rating_id");
                            String reply_msg = replies.getJSONObject(i1).getString("reply_msg");
                            String id = replies.getJSONObject(i1).getString("id");
                            String user_id = replies.getJSONObject(i1).getString("user_id");
                            MyParking_Bean myParking_bean = new MyParking_Bean();
                            myParking_bean.commenttext = reply_msg;
                            // The display name joins the two fields with one space, for example
                            // firstname "A" and lastname "B" give "A B".
                            myParking_bean.nameuser = replies.getJSONObject(i1).getString("firstname") + " " + replies.getJSONObject(i1).getString("lastname");
                            myParking_bean.idReply = id;
                            myParking_bean.ReplyUserId = user_id;
                            myParking_bean.RatingId = rating_id;
                            // Overwritten on every pass, so after the loop id1 holds the id of the
                            // last reply in the array.
                            id1 = id;
                            nameList.add(myParking_bean);

                        }
                    } else {
                        Log.e("log_tag", "else else");
                    }
                } catch (JSONException e) {
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());
            }
            // The task returns nothing; its results travel back through success, nameList and
            // total_count.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            try {
                // If the request or parsing failed before status was read, success is still null;
                // the call throws, and the catch shows a "Server Error" toast.
                if (success.equalsIgnoreCase("true")) {
                    pDialog.dismiss();
                    // Builds a new adapter on every successful fetch instead of updating the old
                    // one.
                    setAdapter();
                    review1.setText(total_count);
                    comment1.setText(total_count);
                } else {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                pDialog.dismiss();
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }
    }

    private void setAdapter() {
        // An empty result only shows the no-history text; the adapter is not touched.
        if (nameList.isEmpty()) {
            nohistory.setVisibility(View.VISIBLE);
        } else {
            AppController.getInstance().createLog("================================Adapter");
            // The activity is handed to the adapter along with the rows and userid, and it
            // implements the delReply callback.
            adapterReply = new AdapterReply(this, nameList, this, userid);
            recyclerView.setAdapter(adapterReply);
            nohistory.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts the reply id to deleteReplyOfCommentOnRating, then updates the count and removes the
     * row at pos if the server reports success.
     */
    class DeleteReply extends AsyncTask<String, String, String> {
        String error_msg = "", id, message, success, user_id, reply_msg, rating_id;
        int pos;

        DeleteReply(String id, int pos) {
            this.id = id;
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MoreReply.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            // Only the reply id is sent; no user id or auth key goes with this request.
            postParams.add(new BasicNameValuePair("id", id));
                try {
                    String response =EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "deleteReplyOfCommentOnRating", postParams);
                    AppController.getInstance().createLog("post url" +CommonClass.baseurl + "deleteReplyOfCommentOnRating");
                    try {
                        String result = response.toString();
                        AppController.getInstance().createLog("==HomeActivity_Boy==result==" + result);
                        final JSONObject jsonOb = new JSONObject(result);
                        Log.i("result", result);
                        AppController.getInstance().createLog("======resilt" + result.toString());
                        success = jsonOb.getString("status");
                        if (success.equalsIgnoreCase("true")) {
                            // The server returns the count after the deletion, for example "2"
                            // after deleting one of three replies.
                            total_count = jsonOb.getString("reply_count");
                            message = jsonOb.getString("status_message");
                            AppController.getInstance().createLog("======resilt" + message.toString());
                        } else {
                            Log.e("log_tag", "else else");
                            message = jsonOb.getString("status_message");
                            AppController.getInstance().createLog("======resilt" + message.toString());
                            // On failure the server's status_message is saved in error_msg, but
                            // onPostExecute only acts on success.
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
                // A non-"true" status gives no message to the user; only the dialog is dismissed.
                if (success.equalsIgnoreCase("true")) {
                    AppController.getInstance().showToast(message);
                    review1.setText(total_count);
                    comment1.setText(total_count);
                    // Removes the row by the position captured when delReply was called, not by
                    // looking up the id again.
                    adapterReply.removeItem(pos);

                }
            } catch (Exception e) {
                AppController.getInstance().showToast("Server Error");
                e.printStackTrace();
            }
        }

    }
}
