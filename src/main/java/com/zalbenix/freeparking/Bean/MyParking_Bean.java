package com.zalbenix.freeparking.Bean;

/**
 * Plain holder of string fields, filled for bookings, a lot's spots or review replies. Every field
 * starts empty rather than null, and each screen fills only the fields it needs.
 */
public class MyParking_Bean {
    // a booking (My parking)
    public String booking_user_id = "";
    public String booking_spot_token_no = "";
    public String booking_spot_lat = "";
    public String booking_spot_lng = "";
    public String booking_spot_status = "";
    public String booking_spot_timefrom = "";
    public String booking_spot_timeto = "";
    public String spot_id = "";
    public String spot_name = "";
    public String spot_status = "";
    public String lots_address = "";
    public String lots_lat = "";
    public String lots_lng = "";
    public String lots_cost = "";
    // a reply to a review (MoreReply)
    public String commenttext = "";
    public String nameuser = "";
    public String idReply = "";
    public String ReplyUserId = "";
    public String RatingId = "";
}
