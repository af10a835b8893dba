package com.zalbenix.freeparking.Adapter;

import android.support.v4.view.PagerAdapter;

// the pager of the FAQ pictures; FAQFragement only declares a field of it
public abstract class CustomPagerAdapter extends PagerAdapter {
}
