/*
 * Displays the About screen by inflating a fixed layout, and keeps a lazily cached reference to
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

public class Five_About_Fragment  extends Fragment {


private Activity _mcontext;
    /**
     * Caches the first non-null getActivity() result; before the fragment is attached it gets null
     * and simply tries again on the next call.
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

        View v = inflater.inflate(R.layout.five_about_fragment, container, false);

        return v;

    }



}
