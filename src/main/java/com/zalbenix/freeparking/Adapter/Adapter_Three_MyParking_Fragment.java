/*
 * Shows a user's parking bookings in a RecyclerView, one row per MyParking_Bean, using a list
 * object it shares with the caller. Each row gets a background color from the booking's spot
 * status, plus the lot address, the time range and the spot name. Tapping a row opens the QR code
 * screen for that booking's token. View types are computed for a header and a footer, but every
 * holder is built from the same row layout, and every position is bound to the list entry with the
 * same index.
 */
package com.zalbenix.freeparking.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Activity.QR_GenrateActivity;
import com.zalbenix.freeparking.Bean.MyParking_Bean;
import com.zalbenix.freeparking.R;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

public class Adapter_Three_MyParking_Fragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The backing list. The constructor replaces this empty default with the caller's list object,
     * so changes made through either reference show up in both.
     */
    ArrayList<MyParking_Bean> userdata = new ArrayList<>();
    boolean is_loading_search_mentor = false;
    Context _mCon;
    public Fragment ac;
    /**
     * These view-type codes come from getItemViewType, but onCreateViewHolder does not read them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Obtained from the constructor's context, while onCreateViewHolder inflates through the
     * parent's context instead.
     */
    private LayoutInflater inflater;

    public Adapter_Three_MyParking_Fragment(Context _mContext, ArrayList<MyParking_Bean> bookings, Fragment ac) {

        this._mCon = _mContext;
        this.ac = ac;
        this.userdata = bookings;
        inflater = (LayoutInflater) _mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to TYPE_HEADER and position size+1 maps to TYPE_FOOTER. With 3 bookings,
        // positions 1 and 2 are TYPE_ITEM. Because getItemCount returns size, position size+1 is
        // never requested.
        return isPositionHeader(position) ? TYPE_HEADER : isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionFooter(int position) {
        return position == userdata.size() + 1;
    }

    public void set_loading_progressBar(boolean b) {
        is_loading_search_mentor = b;
    }

    /**
     * Appends to the shared list without any notify call, so new rows appear only once the adapter
     * is told the data changed.
     */
    public void addItems(ArrayList<MyParking_Bean> worklistBeans) {
        userdata.addAll(worklistBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type gets the same booking row layout and the same holder type, which
        // onBindViewHolder relies on when it casts.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_three_myparking_fragment, viewGroup, false);
        MyParking_ViewHolder vh = new MyParking_ViewHolder(itemView);
        return vh;
    }

    public class MyParking_ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_profilePic;
        TextView txt_parking_station;
        TextView txt_time_from_to;
        TextView txt_parking_spots;
        TextView txt_skills2;
        TextView btn_process;
        TextView txt_count;
        LinearLayout lin_mentorshiparea;
        RelativeLayout liner_click_events;
        TextView txt_mentorshiparea;

        public MyParking_ViewHolder(View inflate) {
            super(inflate);

            img_profilePic = (ImageView) inflate.findViewById(R.id.img_profilePic);
            txt_parking_station = (TextView) inflate.findViewById(R.id.txt_parking_station);
            txt_time_from_to = (TextView) inflate.findViewById(R.id.txt_time_from_to);
            txt_parking_spots = (TextView) inflate.findViewById(R.id.txt_parking_spots);
            txt_skills2 = (TextView) inflate.findViewById(R.id.txt_skills2);
            btn_process = (TextView) inflate.findViewById(R.id.btn_process);
            txt_count = (TextView) inflate.findViewById(R.id.txt_count);
            lin_mentorshiparea = (LinearLayout) inflate.findViewById(R.id.lin_mentorshiparea);
            // The row's clickable root is found by the id rel_search_mentor, and its background
            // and click listener are set for each booking.
            liner_click_events = (RelativeLayout) inflate.findViewById(R.id.rel_search_mentor);
            txt_mentorshiparea = (TextView) inflate.findViewById(R.id.txt_mentorshiparea);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder m_holder, int position) {
        // The adapter position equals the list index here, since no header row shifts it.
        // booking_spot_status must be non-null, or equalsIgnoreCase throws.
        final MyParking_Bean booking = userdata.get(position);
        // Status "0", "1" and "2" give green, yellow and red. Any other value falls back to
        // stripes by position: position 4 gets adapter_bg1 and position 5 gets adapter_bg2.
        if (booking.booking_spot_status.equalsIgnoreCase("0")) {

            ((MyParking_ViewHolder) m_holder).liner_click_events.setBackgroundResource(R.color.green);
        } else if (booking.booking_spot_status.equalsIgnoreCase("1")) {

            ((MyParking_ViewHolder) m_holder).liner_click_events.setBackgroundResource(R.color.yellow);
        } else if (booking.booking_spot_status.equalsIgnoreCase("2")) {

            ((MyParking_ViewHolder) m_holder).liner_click_events.setBackgroundResource(R.color.red);

        } else if (position % 2 == 0) {
            ((MyParking_ViewHolder) m_holder).liner_click_events.setBackgroundResource(R.color.adapter_bg1);
        } else {
            ((MyParking_ViewHolder) m_holder).liner_click_events.setBackgroundResource(R.color.adapter_bg2);
        }

        ((MyParking_ViewHolder) m_holder).txt_parking_station.setText(booking.lots_address);
        ((MyParking_ViewHolder) m_holder).txt_time_from_to.setText(booking.booking_spot_timefrom + " - " + booking.booking_spot_timeto);
        ((MyParking_ViewHolder) m_holder).txt_parking_spots.setText(booking.spot_name);

        ((MyParking_ViewHolder) m_holder).liner_click_events.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The booking captured at bind time supplies the token, which is sent under
                // Cons.qr_code_value. The activity is started from the adapter's stored context,
                // not from the clicked view's context.
                Intent inte = new Intent(_mCon, QR_GenrateActivity.class);
                inte.putExtra(Cons.qr_code_value, booking.booking_spot_token_no);
                _mCon.startActivity(inte);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts only bookings, with no extra header or footer rows.
        return userdata.size();
    }

}
