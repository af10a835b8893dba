/*
 * Registers a new account. signUp gathers the five form fields and, only if none is blank, hands
 * them to SignUpFromWebService, which posts them to the UserSignUp endpoint. The task shows a
 * progress dialog and reads status and message from the JSON reply. It toasts the message and, on
 * a true status, opens HomeActivity and finishes this screen. The array order (first name, last
 * name, email, phone, password) is what the task relies on when naming the post fields.
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class SignUPActivity extends Activity {
    EditText firstName, lastName, email, phone, password;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        firstName = (EditText) findViewById(R.id.editTextFirstName);
        lastName = (EditText) findViewById(R.id.editTextLastName);
        email = (EditText) findViewById(R.id.editTextEmail);
        phone = (EditText) findViewById(R.id.editTextPhone);
        password = (EditText) findViewById(R.id.editTextPassword);
        findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        AppController.getInstance().setTextFont(getWindow().getDecorView().getRootView());
    }

    void signUp() {
        // Values are checked trimmed but sent untrimmed, so any surrounding spaces reach the
        // server as typed.
        String[] values = {firstName.getText().toString(), lastName.getText().toString(), email.getText().toString(),
                phone.getText().toString(), password.getText().toString()};
        // The first blank field stops the check with a single toast, and no request is made.
        for (String value : values) {
            if (value.trim().isEmpty()) {
                AppController.getInstance().showToast(getResources().getString(R.string.null_entry_validation));
                return;
            }
        }
        new SignUpFromWebService(values).execute();
    }

    class SignUpFromWebService extends AsyncTask<String, String, String> {
        /**
         * Indexes 0 to 4 follow the order built in signUp; reordering either side sends values
         * under the wrong field names.
         */
        String[] values;
        boolean success;
        String message = "";

        SignUpFromWebService(String[] values) {
            this.values = values;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SignUPActivity.this);
            pDialog.setMessage("Processing..");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("firstname", values[0]));
            postParams.add(new BasicNameValuePair("lastname", values[1]));
            postParams.add(new BasicNameValuePair("email", values[2]));
            postParams.add(new BasicNameValuePair("phone", values[3]));
            postParams.add(new BasicNameValuePair("password", values[4]));
            try {
                String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "UserSignUp", postParams);
                AppController.getInstance().createLog("post url" + CommonClass.baseurl + "UserSignUp");
                // A reply without a boolean status or a string message throws into the catch,
                // which swaps in the generic error text while success stays false.
                JSONObject jsonOb = new JSONObject(response);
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
            // Runs on the UI thread; setCancelable(true) means the dialog may already be hidden,
            // but the result is still toasted.
            pDialog.dismiss();
            AppController.getInstance().showToast(message);
            // Finishing after starting HomeActivity removes the sign-up form from the back stack,
            // so Back does not return to it.
            if (success) {
                startActivity(new Intent(SignUPActivity.this, HomeActivity.class));
                finish();
            }
        }
    }
}
