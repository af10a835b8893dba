/*
 * One-method callback that takes a single user id string.
 */
package com.zalbenix.interfaces;

public interface callbackonLoadmor {
    void loadMore(String userid);
}
