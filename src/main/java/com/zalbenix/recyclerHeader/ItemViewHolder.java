/*
 * Holds the text views of one list row, looked up once, so an adapter can fill them without
 * repeated searches.
 */
package com.zalbenix.recyclerHeader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbenix.freeparking.R;

public class ItemViewHolder  extends RecyclerView.ViewHolder {

    public TextView date1, time1, time2, parking, sno;

    public ItemViewHolder(View view) {
        super(view);
        // Any id absent from the inflated layout leaves its field null.
        date1 = view.findViewById(R.id.date1);
        time1 = view.findViewById(R.id.time1);
        time2 = view.findViewById(R.id.time2);
        parking= view.findViewById(R.id.parking);
        sno= view.findViewById(R.id.sno);
    }
}
