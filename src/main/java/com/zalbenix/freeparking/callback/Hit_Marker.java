package com.zalbenix.freeparking.callback;

/**
 * Single-method callback that passes an int position to its implementer.
 */
public interface Hit_Marker {
    void bottomView(int position);
}
