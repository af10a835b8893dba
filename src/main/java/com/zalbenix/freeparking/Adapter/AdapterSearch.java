/*
 * Lists parking lots in a RecyclerView, followed by one footer row whose progress bar follows the
 * refreshing flag. Each lot row shows the name, the distance in parentheses, the address on a
 * single line, the average rating and a user count. Touching a nonzero rating bar or tapping the
 * card saves the lot's display fields in shared preferences through AppController, then opens
 * MoreView with only the lot id in the Intent. Tapping the comment view opens a review dialog that
 * checks the stored user ids and the entered text and stars. The footer always sits at index
 * parkingLots.size(), one past the last lot.
 */
package com.zalbenix.freeparking.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbenix.freeparking.Bean.Parking_lotsBean;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Load_More_ParkingLots;
import com.zalbenix.freeparkingReviews.MoreView;
import com.zalbenix.interfaces.listenercomment;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.TimeLine_Footer;

import java.util.ArrayList;

public class AdapterSearch extends RecyclerView.Adapter {
    String vehicletype;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Cleared by setLoaded.
     */
    private boolean loading;
    private int visibleThreshold = 5;
    /**
     * Star value from the review dialog, rounded to a whole number. It is an adapter field, so it
     * holds the last value set in any dialog until the stars are moved again.
     */
    int rate;

    /**
     * Both are re-read from shared preferences on each click rather than fixed at construction.
     */
    String userid, user_toparkinglotid;

    private int lastVisibleItem, totalItemCount;
    RecyclerView recyclerview;
    Load_More_ParkingLots listener;
    Activity activity;
    private ArrayList<Parking_lotsBean> parkingLots;
    /**
     * Read only when the footer is bound, so a call to setRefreshing shows up on the footer's next
     * bind.
     */
    private boolean is_refreshing = false;
    listenercomment commentlis;
    String key;

    public void setRefreshing(boolean value) {
        is_refreshing = value;
    }


    /**
     * The list is kept by reference, so row counts follow later changes to it once the adapter is
     * notified.
     */
    public AdapterSearch(Activity activity, final ArrayList<Parking_lotsBean> parkingLots, listenercomment commentlis) {
        this.activity = activity;
        this.parkingLots = parkingLots;
        this.listener = listener;
        this.commentlis = commentlis;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder vh;

        // getItemViewType returns only TYPE_FOOTER or TYPE_ITEM, so every non-footer type gets an
        // item row.
        if (viewType == TYPE_FOOTER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_recycleview, parent, false);
            vh = new TimeLine_Footer(itemView);


        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
            vh = new StudentViewHolder(itemView);
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Chooses the branch by holder class; only the footer position produces a TimeLine_Footer.
        if (holder instanceof TimeLine_Footer) {

            if (is_refreshing) {
                ((TimeLine_Footer) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((TimeLine_Footer) holder).progressBar.setVisibility(View.GONE);
            }


        } else {

            // Safe to index here because the footer takes the single position equal to the list
            // size.
            final Parking_lotsBean parkingLot = parkingLots.get(position);

            ((StudentViewHolder) holder).userName.setText(parkingLot.username);
            ((StudentViewHolder) holder).distance.setText("(" + parkingLot.miles + ")");
            ((StudentViewHolder) holder).nameby.setText(parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));


            try {
                // The rating string holds a total. The literal "null" means no ratings and gives 0
                // stars; otherwise total / count is shown, e.g. "9" and "2" give 4.5 stars. A
                // non-numeric value throws and falls to the catch, which also shows 0.
                if ((parkingLot.rating).equalsIgnoreCase("null")) {
                    ((StudentViewHolder) holder).ratingBar1.setRating(0);

                } else {
                    ((StudentViewHolder) holder).ratingBar1.setRating(Float.valueOf(parkingLot.rating) / Integer.parseInt(parkingLot.count));
                }
            } catch (Exception e) {
                ((StudentViewHolder) holder).ratingBar1.setRating(0);
                e.printStackTrace();
            }
            try {
                // A count above 1 gets the plural, so 0 and 1 both read "user". If count does not
                // parse, the text is not set in this bind.
                if (Integer.parseInt(parkingLot.count) > 1) {

                    ((StudentViewHolder) holder).review1.setText(parkingLot.count + " users");

                } else {

                    ((StudentViewHolder) holder).review1.setText(parkingLot.count + " user");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((StudentViewHolder) holder).ratingBar1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (((StudentViewHolder) holder).ratingBar1.getRating() != 0.0) {

                            Intent i = new Intent(activity, MoreView.class);
                            i.putExtra(Cons.parkinglotsid, parkingLot.id);
                            // Display fields for MoreView travel through shared preferences under
                            // Cons keys; only the lot id goes in the Intent.
                            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.nameList1, parkingLot.username.toString());
                            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.addressList1, parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
                            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.mileList1, parkingLot.miles.toString());
                            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.setRates1, parkingLot.rating.toString());
                            AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, parkingLot.count);
                            activity.startActivity(i);
                        }
                    }

                    return true;
                }
            });

            ((StudentViewHolder) holder).mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A zero displayed rating, meaning no ratings or a failed parse, shows a
                    // message instead of opening the details.
                    if (((StudentViewHolder) holder).ratingBar1.getRating() == 0.0) {
                        AppController.getInstance().showToast(activity.getResources().getString(R.string.null_user_msg));

                    } else {
                        Intent i = new Intent(activity, MoreView.class);
                        i.putExtra(Cons.parkinglotsid, parkingLot.id);
                        // Reads the stored user id and writes the same value back under the same
                        // key.
                        userid= AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.user_id1, userid);
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.nameList1, parkingLot.username.toString());
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.addressList1, parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.mileList1, parkingLot.miles.toString());
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.setRates1, parkingLot.rating.toString());
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, parkingLot.count);
                        activity.startActivity(i);
                    }
                }
            });

            ((StudentViewHolder) holder).comment1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The dialog has no title, a transparent window background and a fixed 600 by
                    // 400 pixel window.
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.getWindow().setLayout(600, 400);
                    dialog.setContentView(R.layout.activity_give_review);


                    // The lookups come after setContentView, since the dialog has no views until
                    // its layout is set.
                    final EditText comment = (EditText) dialog.findViewById(R.id.comment);
                    dialog.show();
                    final Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                    final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);

                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {

                            // Math.round rounds half up, so 3.5 stars gives 4 and 2.4 gives 2.
                            rate = Math.round(rating);

                        }
                    });

                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String textComment = comment.getText().toString();
                            userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
                             user_toparkinglotid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_toparkinglotid1);
                            Log.i("iduser1", userid);
                            Log.i("userparking1", user_toparkinglotid);
                            // Both stored ids must be integer strings, because Integer.parseInt
                            // throws NumberFormatException otherwise. When they are equal, the
                            // button stops taking clicks and turns grey.
                            if (Integer.parseInt(userid) == Integer.parseInt(user_toparkinglotid) ){

                                btnSubmit.setClickable(false);
                                btnSubmit.setBackgroundColor(Color.parseColor("#808080"));
                                Toast.makeText(activity, "Sorry You Cant Comment On Your Own Review", Toast.LENGTH_LONG).show();


                            } else if (textComment.equalsIgnoreCase("") || String.valueOf(rate).equalsIgnoreCase("0")) {


                                // Reached when the text is empty or no stars are set, since
                                // String.valueOf(rate) is "0" only when rate is 0.
                                Toast.makeText(activity, "Please Enter Values", Toast.LENGTH_LONG).show();

                            }

                        }
                    });

                }
            });

        }
    }





    public void setLoaded() {
        loading = false;
    }


    @Override
    public int getItemViewType(int position) {
        return (isPositionFooter(position)) ? TYPE_FOOTER : TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // A null list gives no rows, not even the footer. Otherwise 3 lots give 4 rows: items at 0
        // to 2 and the footer at 3.
        return (null != parkingLots ? parkingLots.size() + 1 : 0);
    }

    private boolean isPositionFooter(int position) {
        return position == parkingLots.size();
    }

    //Method to decide which position is header
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    //ViewHolder for Student
    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(v) has set itemView, so these lookups find the row's
         * views.
         */
        TextView nameby = (TextView) itemView.findViewById(R.id.nameby);
        TextView distance = (TextView) itemView.findViewById(R.id.distance);
        TextView userName = (TextView) itemView.findViewById(R.id.userName);
        TextView review1 = (TextView) itemView.findViewById(R.id.review1);
        TextView comment1 = (TextView) itemView.findViewById(R.id.comment1);
        RatingBar ratingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);
        CardView mCardView;
        LinearLayout lin_allusers;


        public StudentViewHolder(View v) {
            super(v);

            ratingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);
            // Assumes the progress drawable is a LayerDrawable. Layer 2 is the filled-star
            // progress layer, tinted yellow, while the background and secondary layers, 0 and 1,
            // are tinted black.
            LayerDrawable stars = (LayerDrawable) ratingBar1.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            lin_allusers = (LinearLayout) itemView.findViewById(R.id.lin_allusers);
            mCardView = (CardView) itemView.findViewById(R.id.card_view);


        }
    }
}
