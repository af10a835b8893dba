package com.zalbenix.mylib.helpers;

import java.text.ParseException;

public class DateTimeHelpers {

    // a time written in Constants.dtf's form, as milliseconds since the epoch
    public static long convertToLongFromTime(String time) {
        try {
            return Constants.dtf.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
