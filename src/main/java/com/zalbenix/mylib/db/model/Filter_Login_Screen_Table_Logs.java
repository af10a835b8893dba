/*
 * Holds one email and password pair to be saved; both fields start as empty strings, so an unset
 * field is saved as "" rather than null.
 */
package com.zalbenix.mylib.db.model;

public class Filter_Login_Screen_Table_Logs {

    public String email = "";
    public String password = "";

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
