/*
 * Wraps a RecyclerView row view, keeping no data or listeners of its own.
 */
package com.zalbenix.freeparkingReviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderMore extends RecyclerView.ViewHolder {


    public  HeaderMore(View itemView){
        super(itemView);
    }




}
