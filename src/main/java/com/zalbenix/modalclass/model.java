/*
 * Plain data holder with seven String fields, each with a getter and a setter. It has no
 * validation and no defaults, so a field that was never set reads as null. The rating and both
 * counts are kept as text, so the caller must parse them before doing arithmetic.
 */
package com.zalbenix.modalclass;

// a review of a parking lot (MoreView)
public class model {
    /**
     * All fields are Strings, so a setter stores whatever text it is given, including null or an
     * empty value.
     */
    private String fromuserid, id, rating, comment, username, count, replyCount;

    public String getFromuserid() { return fromuserid; }
    public void setFromuserid(String fromuserid) { this.fromuserid = fromuserid; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public String getReplyCount() { return replyCount; }
    public void setReplyCount(String replyCount) { this.replyCount = replyCount; }
}
