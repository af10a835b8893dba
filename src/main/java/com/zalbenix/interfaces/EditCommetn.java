/*
 * One-method callback that receives five strings: user, rating and lot ids, comment text and
 * rating.
 */
package com.zalbenix.interfaces;

public interface EditCommetn {
    void EditComment(String user_id, String rating_id, String comment, String rating, String to_parkinglotsid);
}
