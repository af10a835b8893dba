/*
 * Lets a user ask the server to reset a forgotten password. The submit button trims the typed
 * email and, when it is not blank, starts ForgotPasswordFromWebService, which posts it to the
 * ForgotPassword endpoint. The task shows a progress dialog while it runs, then parses the JSON
 * reply's status and message. It toasts the message and closes the screen only when the status was
 * true.
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.mylib.AppController;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotPassword extends Activity {
    EditText email;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        email = (EditText) findViewById(R.id.editTextEmail);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means an entry of only spaces counts as empty, so it is rejected
                // here without a network call.
                String mail = email.getText().toString().trim();
                if (mail.isEmpty()) {
                    AppController.getInstance().showToast(getResources().getString(R.string.null_entry_validation));
                } else {
                    // A new task is built per tap because an AsyncTask instance can be executed
                    // only once.
                    new ForgotPasswordFromWebService(mail).execute();
                }
            }
        });
        AppController.getInstance().setTextFont(getWindow().getDecorView().getRootView());
    }

    class ForgotPasswordFromWebService extends AsyncTask<String, String, String> {
        String mail;
        /**
         * Stays false, and message stays empty, unless a reply is parsed.
         */
        boolean success;
        String message = "";

        ForgotPasswordFromWebService(String mail) {
            this.mail = mail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ForgotPassword.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            // Cancelling only hides the dialog; the task keeps running and still toasts its
            // result.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("email", mail));
            try {
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "ForgotPassword", postParams);
                JSONObject jsonOb = new JSONObject(response);
                // The reply must hold a boolean "status" and a string "message". A missing key
                // throws into the catch, so the user sees the generic error text and success stays
                // false.
                success = jsonOb.getBoolean("status");
                message = jsonOb.getString("message");
            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection!!" + e.toString());
                message = getResources().getString(R.string.login_exception);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground and dismisses the dialog made in
            // onPreExecute.
            pDialog.dismiss();
            AppController.getInstance().showToast(message);
            // On a false status or any failure the screen stays open so the user can correct the
            // address and retry.
            if (success) {
                finish();
            }
        }
    }
}
