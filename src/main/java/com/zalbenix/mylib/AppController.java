/*
 * Process-wide Application object. onCreate stores itself as the static instance, builds the
 * shared preference store and the database manager, then starts the Cloudinary MediaManager with
 * the app's cloud name. Other code reaches these objects through getInstance(), which returns null
 * until onCreate has run. The remaining methods are helpers that work on whatever the caller
 * passes: toolbar setup for an activity, debug logging under one tag, short toasts, a connectivity
 * check delegated to Cons, and recursive font setting over a view tree.
 */
package com.zalbenix.mylib;

import android.app.Application;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudinary.android.MediaManager;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.cloudinary.core.CloudinaryHelper;
import com.zalbenix.mylib.db.datamanager.DatabaseDataManager;

import java.util.Collections;

public class AppController extends Application {

    private static final String TAG = "FreeParking";
    /**
     * Static, so one value serves the whole process; it is set only in onCreate.
     */
    private static AppController mInstance;
    private storeSharedPref sharedPref;
    private DatabaseDataManager dbDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers are built, so getInstance() already returns this object for
        // the rest of onCreate.
        mInstance = this;
        sharedPref = new storeSharedPref(this);
        dbDataManager = new DatabaseDataManager(this);
        try {
            // MediaManager.init throws IllegalStateException when it runs a second time in the
            // same process; the catch below lets onCreate finish in that case.
            MediaManager.init(this, Collections.singletonMap("cloud_name", CloudinaryHelper.CLOUD_NAME));
        } catch (IllegalStateException alreadyInitialised) {
            // MediaManager lives as long as the process; a host that makes the application again keeps it
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public storeSharedPref getstoreSharedpref() {
        return sharedPref;
    }

    public DatabaseDataManager getdb_instance() {
        return dbDataManager;
    }

    // the shared toolbar of a screen with a title and a back arrow, without the add-a-spot button
    public void initHeader(final AppCompatActivity activity, String title) {
        // The activity's layout must contain views with the ids toolbar_top and position; if
        // either is missing, findViewById returns null and the calls that follow throw.
        Toolbar toolbarTop = (Toolbar) activity.findViewById(R.id.toolbar_top);
        toolbarTop.setTitle(title);
        toolbarTop.setTitleTextColor(getResources().getColor(R.color.textreview));
        // The toolbar has to become the support action bar first, so that getSupportActionBar()
        // two lines down returns this toolbar's bar.
        activity.setSupportActionBar(toolbarTop);
        activity.findViewById(R.id.position).setVisibility(View.GONE);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does exactly what the system back button does for this activity.
                activity.onBackPressed();
            }
        });
    }

    public void createLog(String message) {
        // Debug-level messages, all under the tag "FreeParking", the same text as Cons.TAG.
        Log.d(TAG, message);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when an active network exists and reports itself connected; this does not test
     * whether any server can be reached.
     */
    public boolean isConnectingToInternet() {
        return Cons.isNetworkConnected(this);
    }

    // the app font (a built-in typeface) on every text view under the given view
    public void setTextFont(View view) {
        // Button and EditText extend TextView, so they also get the typeface; a TextView is never
        // a ViewGroup, so the order of the two checks changes nothing.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.SANS_SERIF);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first walk over every descendant; an empty group, or a view that is neither
            // type, is left unchanged.
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextFont(group.getChildAt(i));
            }
        }
    }

    /**
     * Applies only to the one view passed in; unlike setTextFont it does not walk any children.
     */
    public void setTextFontBold(TextView textView) {
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
