/*
 * One-method callback that takes a rating id and a reply message, both strings.
 */
package com.zalbenix.interfaces;

public interface listenercomment {
    void valuescomment(String rating_id, String reply_msg);
}
