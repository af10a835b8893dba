/*
 * One-method callback that receives a parking lot's seven values, all as strings.
 */
package com.zalbenix.interfaces;

public interface CallbackUpdateParkingLots {
    void updateparklist(String id, String latitude, String longitude, String address, String time, String nooflots, String user_id);
}
