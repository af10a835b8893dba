/*
 * One-method callback that takes a string id and an int list position.
 */
package com.zalbenix.interfaces;

public interface DeleteCommetn {
    void deleteComment(String id, int pos);
}
