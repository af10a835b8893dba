/*
 * A single-method callback asking for more parking lots, given a parkinglotsid.
 */
package com.zalbenix.freeparking.callback;

public interface Load_More_ParkingLots {
    void loadMore(String parkinglotsid);
}
