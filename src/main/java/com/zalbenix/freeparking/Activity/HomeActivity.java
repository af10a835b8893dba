/*
 * Login screen. onCreate jumps straight to MainActivity when a vehicle number is stored; otherwise
 * it wires links to sign-up and password recovery. initUI runs on every resume and sets up
 * keyboard handling plus an email autocomplete fed by the local database. signIn checks
 * connectivity and empty fields, saves a new email locally, and starts LoginFromWebService. That
 * task posts the email, password and FCM token, and on success stores the user's profile in shared
 * preferences before opening MainActivity. The fields success, fcm and pDialog are shared between
 * the activity and the task.
 */
package com.zalbenix.freeparking.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalbenix.freeparking.CommonClass;
import com.zalbenix.freeparking.MainActivity;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.easypark.EasyParkHttpClient;
import com.zalbenix.freeparking.easypark.EasyParkLoginDBAdapter;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.UnCaughtException;
import com.zalbenix.mylib.db.model.Filter_Login_Screen_Table_Logs;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	private String TAG_SUCCESS = "success";
	EditText editTextPassword;
	AutoCompleteTextView editTextUserName;
	ProgressDialog pDialog;
	/**
	 * Written by the background task and read in onPostExecute. A failed attempt that never
	 * reaches the status field leaves whatever value an earlier attempt set, which starts as
	 * false.
	 */
	boolean success;
	TextView forgotPassword,registerText,logoHead;	
	EasyParkLoginDBAdapter easyParkLoginDBAdapter;
	ArrayAdapter<String> data_sqlite;
	/**
	 * Firebase registration token. It is read again in signIn, so each login posts the current
	 * value, which may be null.
	 */
	String fcm;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because initUI runs on each resume, the autocomplete list is reloaded and picks up
		// emails saved since the last visit.
		initUI();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.main);
		
				// A stored vehicle number that is neither "0" nor empty sends the user directly to
				// MainActivity. finish() does not end onCreate, so the setup below still runs.
				if(!AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_vehicle_no1).equalsIgnoreCase("0") && !AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_vehicle_no1).equalsIgnoreCase("")){
			Intent intent=new Intent(HomeActivity.this, MainActivity.class);
			finish();
			
			startActivity(intent);
		
		}
		
		easyParkLoginDBAdapter= new EasyParkLoginDBAdapter(this);
		// open() returns the adapter that is kept in the field; onDestroy closes it.
		easyParkLoginDBAdapter=easyParkLoginDBAdapter.open();
		fcm =FirebaseInstanceId.getInstance().getToken();
			
		
		forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		registerText = (TextView) findViewById(R.id.registerText);
		logoHead = (TextView) findViewById(R.id.logoHead);
	
		registerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentSignUP = new Intent(getApplicationContext(),
						SignUPActivity.class);
				startActivity(intentSignUP);
			}
		});
		
		forgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intentSignUP = new Intent(getApplicationContext(),
						ForgotPassword.class);
				startActivity(intentSignUP);
				
				
				
			}
		});
		

		View v1 = getWindow().getDecorView().getRootView();
		// Apply the app font to every text view under the root view
		AppController.getInstance().setTextFont(v1);
	}

	void initUI() {
		
		editTextUserName = (AutoCompleteTextView) findViewById(R.id.editTextUserNameToLogin1);
		editTextPassword = (EditText) findViewById(R.id.editTextPasswordToLogin);
		
		editTextUserName.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Enter hides the keyboard and consumes the key, so it does not insert a
					// newline or trigger any other action.
					Cons.hideKeyboard(v, HomeActivity.this);
					return true;
				}
				return false;
			}
		});
		
		editTextPassword.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					Cons.hideKeyboard(v, HomeActivity.this);
					return true;
				}
				return false;
			}
		});
		

		try {
			
		// Loads the email list from the local database. If this throws, the exception is logged
		// and the field simply has no suggestions.
		data_sqlite = new ArrayAdapter<String>(this,
				R.layout.row_multiautocomplete,
				AppController.getInstance().getdb_instance().getdaoinfo(""));

		editTextUserName.setAdapter(data_sqlite);
		// AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
		// the first character.
		editTextUserName.setThreshold(0);
		editTextUserName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String mail = data_sqlite.getItem(position);
				editTextUserName.setText(mail);
					
			}
		});
		} catch (Exception e) {
			Log.i("AlmaBay",
					"===========Exception Activity_LogInScreen=============="
							+ e.getMessage());

			e.printStackTrace();
		}

		editTextUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;

						// The keyboard's Next action moves focus to the password field and reports
						// the event as handled.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							
							editTextPassword.requestFocus();
							
							handled = true;
						}

						return handled;
					}
				});
	}

	/**
	 * The passed view is used only to hide the keyboard.
	 */
	public void signIn(View V) {
		String userName = editTextUserName.getText().toString();
		String password = editTextPassword.getText().toString();
		fcm =FirebaseInstanceId.getInstance().getToken();
		Cons.hideKeyboard(V, this);
		// With no network, the user sees a dialog whose only button closes this activity.
		if (!Cons.isNetworkConnected(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Closing the App")
					.setMessage("No Internet Connection,check your settings")
					.setPositiveButton("Close",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}

							}).show();
			
		} else if (userName.isEmpty() || password.isEmpty()) {
			AppController.getInstance().showToast(getResources().getString(R.string.null_entry_validation));
		} else {
			// When getcount_ep is false for this email, the email is saved with an empty password.
			// That saved entry later appears in the autocomplete list.
			if(!AppController.getInstance().getdb_instance().getcount_ep(userName)){
			Filter_Login_Screen_Table_Logs login=new Filter_Login_Screen_Table_Logs();
			login.setEmail(userName);
			login.setPassword("");
			AppController.getInstance().getdb_instance().save_login_value(login);
			}

			// The login request starts whether or not the email was newly saved.
			new LoginFromWebService(this, userName, password).execute();
		}
	}

	class LoginFromWebService extends AsyncTask<String, String, String> {

		String name, password,error_msg = "";
		HomeActivity activity;

		LoginFromWebService(HomeActivity activity, String name, String password) {
			this.name = name;
			this.password = password;
			this.activity = activity;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HomeActivity.this);
			pDialog.setMessage("Processing..");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
			        postParams.add(new BasicNameValuePair("email", name));
					postParams.add(new BasicNameValuePair("password", password));
					postParams.add(new BasicNameValuePair("fcm_key", fcm));
		 
			AppController.getInstance().createLog("post parameter at login====" +
					""+ name);


            try {
				String response = EasyParkHttpClient.executeHttpPost(CommonClass.baseurl + "UserLogin",
						postParams);
				
				AppController.getInstance().createLog("post url" + CommonClass.baseurl + "UserLogin");
				try {
					String result = response.toString();
	
					JSONObject jsonOb = new JSONObject(result);
					
					// org.json's getBoolean accepts a JSON boolean or the string "true"/"false" in
					// any case; any other value throws JSONException.
					success = jsonOb.getBoolean("status");

					if (success) {
						JSONObject userData = jsonOb.getJSONObject("userData");
						
						String  phone= userData.getString("phone");
						// This local name shadows the task's field. The stored display name joins
						// first and last name with a space, for example "Ana Lee".
						String name = userData.getString("firstname");
						String  lname= userData.getString("lastname");
						String  email= userData.getString("email");
						String  auth_key= userData.getString("auth_key");
						String  userid= userData.getString("id");
						
						
						
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_phone12, phone);
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_name1,
								name+" "+lname);
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_email12, email);
						// The id saved here is what DialogSetReview reads to block reviews of the
						// user's own lot.
						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_id1, userid);

						AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_auth_key1, auth_key);

						Log.i("loggedin", name + userid );
					} else {
						error_msg=jsonOb.getString("message");
					}

				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data " + e.toString());
					// A parse failure replaces any server text with the generic login error
					// string.
					error_msg = getResources().getString(R.string.login_exception);
				}

			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection!!" + e.toString());
				error_msg = getResources().getString(R.string.login_exception);
			}			
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			try {
				if (success) {
					Intent intent=new Intent(HomeActivity.this, MainActivity.class);
					// Finishing before starting MainActivity takes the login screen off the back
					// stack, so Back from MainActivity does not return here.
					finish();
					AppController.getInstance().showToast(getResources().getString(R.string.login_success));
					startActivity(intent);
					
				}else {
					// error_msg holds the server's message or the generic error, depending on
					// where the attempt failed.
					AppController.getInstance().showToast(error_msg);
				}
			} catch (Exception e) {
				AppController.getInstance().showToast(getResources().getString(R.string.login_exception));
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate. That open also happens when onCreate redirects to
		// MainActivity.
		easyParkLoginDBAdapter.close();
	}
	
}
