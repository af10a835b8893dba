/*
 * Holds one user's profile as plain strings: identity and contact details, company details, a
 * reservation status, and an assigned car and bike, each with number, model, color, spot and lot.
 * Every field is public and has a get/set pair that reads or writes that same field directly, so
 * callers may use either route interchangeably. Fields start as empty strings, so an object that
 * is never filled in reads "" rather than null. Setters do no checks or conversion, so a null
 * passed in is stored and later returned as null.
 */
package com.zalbenix.mylib.db.model;

public class UserDetails_Table_Logs {

    /**
     * All 24 fields are public and mutable, so any holder of a reference can change them without
     * going through the setters, and nothing here synchronizes access.
     */
    public String assign_car = "";
    public String authkey = "";
    public String thumbnail = "";
    public String company_id = "";
    public String company_phone_no = "";
    public String last_name = "";
    public String company_email = "";
    public String assign_bike = "";
    public String phone = "";
    public String company_name = "";
    /**
     * Kept as free text: the class imposes no set of allowed values, so callers must compare
     * against the same strings they stored.
     */
    public String user_reserve_status = "";
    /**
     * Typed as String rather than a number, so "42" and "042" count as different ids when
     * compared.
     */
    public String id = "";
    public String first_name = "";
    public String email = "";
    public String user_car_no = "";
    public String user_car_model = "";
    public String user_car_color = "";
    /**
     * Car and bike each have their own spot and lot fields, so a user can hold one of each at once
     * without either overwriting the other.
     */
    public String user_car_spot = "";
    public String user_car_lot = "";
    public String user_bike_no = "";
    public String user_bike_model = "";
    public String user_bike_color = "";
    public String user_bike_spot = "";
    public String user_bike_lot = "";

    /**
     * Accessors are grouped in no particular order. Each getter returns its field as is, and each
     * setter replaces it with no side effects.
     */
    public String getUser_car_spot() {
        return user_car_spot;
    }

    public void setUser_car_spot(String user_car_spot) {
        this.user_car_spot = user_car_spot;
    }

    public String getUser_car_lot() {
        return user_car_lot;
    }

    public void setUser_car_lot(String user_car_lot) {
        this.user_car_lot = user_car_lot;
    }

    public String getUser_bike_spot() {
        return user_bike_spot;
    }

    public void setUser_bike_spot(String user_bike_spot) {
        this.user_bike_spot = user_bike_spot;
    }

    public String getUser_bike_lot() {
        return user_bike_lot;
    }

    public void setUser_bike_lot(String user_bike_lot) {
        this.user_bike_lot = user_bike_lot;
    }

    public String getAssign_car() {
        return assign_car;
    }

    public void setAssign_car(String assign_car) {
        this.assign_car = assign_car;
    }

    public String getAuthkey() {
        return authkey;
    }

    /**
     * Stores the value exactly as given. Nothing in this class clears it, so it stays in the
     * object until it is overwritten.
     */
    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUser_bike_color() {
        return user_bike_color;
    }

    public void setUser_bike_color(String user_bike_color) {
        this.user_bike_color = user_bike_color;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_phone_no() {
        return company_phone_no;
    }

    public void setCompany_phone_no(String company_phone_no) {
        this.company_phone_no = company_phone_no;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    public String getUser_car_model() {
        return user_car_model;
    }

    public void setUser_car_model(String user_car_model) {
        this.user_car_model = user_car_model;
    }

    public String getAssign_bike() {
        return assign_bike;
    }

    public void setAssign_bike(String assign_bike) {
        this.assign_bike = assign_bike;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_car_no() {
        return user_car_no;
    }

    public void setUser_car_no(String user_car_no) {
        this.user_car_no = user_car_no;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getUser_reserve_status() {
        return user_reserve_status;
    }

    public void setUser_reserve_status(String user_reserve_status) {
        this.user_reserve_status = user_reserve_status;
    }

    public String getUser_bike_model() {
        return user_bike_model;
    }

    public void setUser_bike_model(String user_bike_model) {
        this.user_bike_model = user_bike_model;
    }

    public String getUser_bike_no() {
        return user_bike_no;
    }

    public void setUser_bike_no(String user_bike_no) {
        this.user_bike_no = user_bike_no;
    }

    public String getId() {
        return id;
    }

    /**
     * Accepts any string, including "" or null, while an object whose id was never set still
     * returns "".
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_car_color() {
        return user_car_color;
    }

    /**
     * This is the last get/set pair. With it, each of the 24 fields has exactly one getter and one
     * setter.
     */
    public void setUser_car_color(String user_car_color) {
        this.user_car_color = user_car_color;
    }
}
