/*
 * Shows the spot-my-car screen by inflating a fixed layout, and keeps a lazily cached reference to
 * the hosting activity.
 */
package com.zalbenix.freeparking.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenix.freeparking.R;

public class Four_Spot_My_Car extends Fragment {


private Activity _mcontext;
    /**
     * Returns the cached activity, filling the cache from getActivity() only while it is still
     * null, so a call before attachment returns null.
     */
    public Activity _getContext() {
        if (_mcontext == null) {
            _mcontext = getActivity();
        }
        return _mcontext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.four_spot_my_car, container, false);

        return v;

    }



}
