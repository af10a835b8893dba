/*
 * Subclass that adds nothing to the library footer holder; the constructor only passes the row
 * view up.
 */
package com.zalbenix.freeparkingReviews;

import android.view.View;

public class TimeLine_Footer extends com.zalbenix.mylib.TimeLine_Footer {
    public TimeLine_Footer(View itemView) {
        super(itemView);
    }
}
