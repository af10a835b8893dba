/*
 * Wraps one private SharedPreferences file for storing and reading string values by key.
 */
package com.zalbenix.mylib;

import android.content.Context;
import android.content.SharedPreferences;

public class storeSharedPref {
    private static final String PREF_NAME = "freeparking_pref";
    private SharedPreferences pref;

    public storeSharedPref(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void storeSharedValue(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    // "0" stands for a value never stored (e.g. no logged-in user)
    public String getSharedValue(String key) {
        // A stored "0" cannot be told apart from an absent key.
        return pref.getString(key, "0");
    }
}
