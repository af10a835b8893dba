/*
 * Shows a list of parking lots in a RecyclerView, with one extra footer row after the last lot
 * whose progress bar follows a refresh flag. A scroll listener attached in the constructor asks
 * the caller for more rows once the user nears the end. It sets the loading flag first, and the
 * caller must clear it with setLoaded before another request can fire. Each row shows name,
 * distance, address, an average rating and a review count. Taps lead to a choice dialog,
 * directions, the review screen or the login screen, depending on the auth value and on whether
 * the row is the first one. Rows whose owner id matches uid also show edit and delete controls.
 */
package com.zalbenix.freeparking.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Activity.LoginChoose;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparking.callback.Load_More_ParkingLots;
import com.zalbenix.freeparking.easypark.GoogleDirectionsActivity;
import com.zalbenix.freeparking.easypark.KeyInFreeParkingSpotValues;
import com.zalbenix.freeparkingReviews.MoreView;
import com.zalbenix.interfaces.CallbackUpdateParkingLots;
import com.zalbenix.interfaces.DelParkingLots;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;
import com.zalbenix.mylib.TimeLine_Footer;
import com.zalbenix.mylib.db.model.ParkingList_Table_Logs;

import java.util.ArrayList;

/**
 * Positions 0 to size-1 map to entries of parkingLots and position size is the footer, so the
 * adapter always has one row more than the list.
 */
public class Adapter_Parking_lots extends RecyclerView.Adapter {
    /**
     * Set to true when a load-more request is sent, and cleared by the caller through setLoaded;
     * while it is true the scroll listener sends no further requests.
     */
    private boolean loading;
    /**
     * Both are refreshed by the scroll listener on each scroll event; totalItemCount includes the
     * footer row.
     */
    private int lastVisibleItem, totalItemCount;
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    // IF the view under inflation and population is header or Item
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * auth is compared with "0" in every click handler; "0" shows a toast, opens the login screen
     * and finishes the current activity. userid is only filled when a non-first row's review area
     * is tapped.
     */
    String user_toparkinglotid, userid, auth;
    String vehicletype, key;
    int rate;
    /**
     * The list object the caller passed in, not a copy, so changes made by the caller are seen on
     * the next bind; its size also fixes the footer position.
     */
    private ArrayList<ParkingList_Table_Logs> parkingLots;
    Activity activity;
    Load_More_ParkingLots listener;
    RecyclerView recyclerView;
    /**
     * Receives the lot id and the adapter position when the owner taps delete; the adapter itself
     * does not remove the row at that point.
     */
    CallbackUpdateParkingLots callbackUpdateParkingLots1;
    DelParkingLots delParkingLots;
    /**
     * Compared case-insensitively with each lot's userid to decide whether the edit and delete
     * controls are shown.
     */
    String uid;


    /**
     * Only changes the flag; a footer already on screen keeps its old progress state until it is
     * bound again.
     */
    public void setRefreshing(boolean value) {
        this.is_refreshing = value;
        AppController.getInstance().createLog("---------------set Refresh" + is_refreshing);
    }

    private boolean is_refreshing = false;

    /**
     * Paging works only if the RecyclerView already has a LinearLayoutManager when this runs; with
     * any other layout manager, or none, no scroll listener is added and loadMore is never called.
     */
    public Adapter_Parking_lots(String auth1, Activity activity, ArrayList<ParkingList_Table_Logs> parkingLots, final Load_More_ParkingLots listener, RecyclerView recyclerView, CallbackUpdateParkingLots callbackUpdateParkingLots1, DelParkingLots delParkingLots, String uid) {
        this.activity = activity;
        this.parkingLots = parkingLots;
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.callbackUpdateParkingLots1 = callbackUpdateParkingLots1;
        this.delParkingLots = delParkingLots;
        this.uid = uid;
        this.auth = auth1;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Counts the footer too, so a list of 9 lots gives 10 here.
                    totalItemCount = linearLayoutManager.getItemCount();
                    AppController.getInstance().createLog("==Hey 1st in scroll Is Called==");
                    AppController.getInstance().createLog("==Hey 1st in scroll Is Called==" + totalItemCount);
                    // With fewer than 10 rows, which means fewer than 9 lots, no further page is
                    // requested.
                    if (totalItemCount < 10) {
                        return;
                    } else {
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // Example: 19 lots plus the footer gives 20 rows; with a threshold of 5
                        // the request fires once the last visible position reaches 15, because 20
                        // <= 15 + 5.
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            AppController.getInstance().createLog("==Scrolling list for api I Called==");
                            // The flag is raised before the call, so the many scroll events that
                            // arrive while the request runs do not trigger duplicate requests.
                            loading = true;
                            listener.loadMore("1");

                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a two-button dialog for a row. Done opens the review screen and Cancel starts
     * turn-by-turn navigation to tolat,tolng. Both buttons send a user whose auth is "0" to login
     * instead, and both dismiss the dialog.
     */
    public void setDialog(final StudentViewHolder holder, final ParkingList_Table_Logs parkingLot, final double tolat, final double tolng) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogchooseoption);
        Button dialogButton = (Button) dialog.findViewById(R.id.button_done);
        Button dialogCancel = (Button) dialog.findViewById(R.id.button_cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (auth.equalsIgnoreCase("0")) {

                    AppController.getInstance().showToast("Please Login Yourself First");
                    Intent i = new Intent(activity, LoginChoose.class);
                    activity.startActivity(i);
                    activity.finish();
                } else {


                    // When the row's bar shows a zero rating, nothing is opened; the dialog is
                    // still dismissed below.
                    if (holder.ratingBar1.getRating()==0){


                    }else {

                        Intent i = new Intent(activity, MoreView.class);
                        i.putExtra(Cons.parkinglotsid, parkingLot.getId());
                        i.putExtra(Cons.countreview, parkingLot.getCount());
                        // These shared-preference values and the static Cons coordinates are
                        // written before the review screen starts, and each later tap overwrites
                        // them.
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.nameList1, parkingLot.username.toString());
                        // Folds the long indented line break, and then any remaining line break,
                        // into single spaces, matching the address text shown in the row.
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.addressList1, parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.mileList1, parkingLot.miles.toString());
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.setRates1, parkingLot.rating.toString());
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, parkingLot.count);
                        // Cons.latitude and Cons.longitude are static fields, so they hold the
                        // coordinates of whichever lot was opened last.
                        com.zalbenix.mylib.Cons.latitude = Double.parseDouble(parkingLot.latitude.toString());
                        com.zalbenix.mylib.Cons.longitude = Double.parseDouble(parkingLot.longitude.toString());
                        activity.startActivity(i);
                    }

                }
                dialog.dismiss();

            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (auth.equalsIgnoreCase("0")) {

                    AppController.getInstance().showToast("Please Login Yourself First");
                    Intent i = new Intent(activity, LoginChoose.class);
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    // Doubles are formatted with %s, so a lot at 1.5, 2.25 gives
                    // "google.navigation:q=1.5,2.25".
                    String uri = String.format("google.navigation:q=%s,%s", tolat, tolng);
                    Uri gmmIntentUri = Uri.parse(uri);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(mapIntent);
                }
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * The footer view type gets a TimeLine_Footer holder. Any other type gets a StudentViewHolder
     * inflated from item_list, with the app font applied to the whole row and a bold font on the
     * address view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        StudentViewHolder vh;
        TimeLine_Footer vh2;
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_recycleview, parent, false);
            vh2 = new TimeLine_Footer(itemView);
            return vh2;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        vh = new StudentViewHolder(itemView);
        AppController.getInstance().setTextFont(itemView);
        AppController.getInstance().setTextFontBold((TextView) itemView.findViewById(R.id.nameby));
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer is recognised by its holder class rather than by position.
        if (holder instanceof TimeLine_Footer) {
            // The progress bar is visible only while is_refreshing is true at bind time.
            if (is_refreshing) {
                AppController.getInstance().createLog("---------------set visible");
                ((TimeLine_Footer) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                AppController.getInstance().createLog("---------------not visible");
                ((TimeLine_Footer) holder).progressBar.setVisibility(View.GONE);
            }
        } else {

            // Safe to index because the footer, at position size, was handled above.
            final ParkingList_Table_Logs parkingLot = parkingLots.get(position);
            // The first row gets a highlight color, and every tap area on it opens the choice
            // dialog. Because views are recycled, the other branch resets the white background and
            // clears the card listener, so a reused view does not keep the first row's look or
            // dialog.
            if (position == 0) {

                ((StudentViewHolder) holder).card_view.setCardBackgroundColor(activity.getResources().getColor(R.color.colorfirstitemdata));

                ((StudentViewHolder) holder).card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Coordinates are parsed from the lot's strings on each tap, not at bind
                        // time.
                        setDialog((StudentViewHolder) holder, parkingLot, Double.parseDouble(parkingLot.getLatitude()), Double.parseDouble(parkingLot.getLongitude()));
                    }
                });
                ((StudentViewHolder) holder).nameby.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDialog((StudentViewHolder) holder, parkingLot, Double.parseDouble(parkingLot.getLatitude()), Double.parseDouble(parkingLot.getLongitude()));
                    }
                });

                ((StudentViewHolder) holder).linear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDialog((StudentViewHolder) holder, parkingLot, Double.parseDouble(parkingLot.getLatitude()), Double.parseDouble(parkingLot.getLongitude()));
                    }
                });

                ((StudentViewHolder) holder).ratingBar1.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            setDialog((StudentViewHolder) holder, parkingLot, Double.parseDouble(parkingLot.getLatitude()), Double.parseDouble(parkingLot.getLongitude()));
                        }
                        // Returning false lets the rating bar still handle the event itself; the
                        // dialog opens only on ACTION_UP.
                        return false;
                    }
                });
            } else {
                ((StudentViewHolder) holder).card_view.setCardBackgroundColor(Color.parseColor("#ffffff"));
                ((StudentViewHolder) holder).card_view.setOnClickListener(null);
                ((StudentViewHolder) holder).nameby.setOnClickListener(new View.OnClickListener() {
                    // For rows after the first, tapping the address opens GoogleDirectionsActivity
                    // with the lot's coordinates and id.
                    @Override
                    public void onClick(View view) {
                        if (auth.equalsIgnoreCase("0")) {

                            AppController.getInstance().showToast("Please Login Yourself First");
                            Intent i = new Intent(activity, LoginChoose.class);
                            activity.startActivity(i);
                            activity.finish();
                        } else {
                            Intent theIndent = new Intent(activity, GoogleDirectionsActivity.class);
                            // Latitude goes under the key ending "Location" and longitude under
                            // the key ending "Longitude".
                            theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Location", Double.valueOf(parkingLot.latitude));
                            theIndent.putExtra("com.zalbenix.freeparking.GetParkingLots.Longitude", Double.valueOf(parkingLot.longitude));
                            theIndent.putExtra(Cons.parkinglotsid, parkingLot.getId());

                            activity.startActivity(theIndent);
                        }
                    }
                });


                ((StudentViewHolder) holder).ratingBar1.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // Acts only on ACTION_UP, so a single tap triggers at most one login
                        // redirect or review screen.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (auth.equalsIgnoreCase("0")) {

                                AppController.getInstance().showToast("Please Login Yourself First");
                                Intent i = new Intent(activity, LoginChoose.class);
                                activity.startActivity(i);
                                activity.finish();
                            } else {


                                // Same zero-rating rule as in the dialog: a row with no rating
                                // opens nothing.
                                if (((StudentViewHolder) holder).ratingBar1.getRating()==0){


                                }else {
                                    Intent i = new Intent(activity, MoreView.class);
                                    i.putExtra(Cons.parkinglotsid, parkingLot.getId());
                                    i.putExtra(Cons.countreview, parkingLot.getCount());
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.nameList1, parkingLot.username.toString());
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.addressList1, parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.mileList1, parkingLot.miles.toString());
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.setRates1, parkingLot.rating.toString());
                                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.count1, parkingLot.count);
                                    com.zalbenix.mylib.Cons.latitude = Double.parseDouble(parkingLot.latitude.toString());
                                    com.zalbenix.mylib.Cons.longitude = Double.parseDouble(parkingLot.longitude.toString());
                                    activity.startActivity(i);
                                }

                            }
                        }
                        // Returning true consumes every touch, so the bar's own touch handling
                        // never runs and the user cannot change the shown rating on these rows.
                        return true;
                    }
                });

                ((StudentViewHolder) holder).linear1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (auth.equalsIgnoreCase("0")) {

                            AppController.getInstance().showToast("Please Login Yourself First");
                            Intent i = new Intent(activity, LoginChoose.class);
                            activity.startActivity(i);
                            activity.finish();
                        } else {

                            // Unlike the rating and dialog paths, this path opens the review
                            // screen without the zero-rating check and without setting the static
                            // Cons coordinates.
                            Intent i = new Intent(activity, MoreView.class);
                            i.putExtra(Cons.parkinglotsid, parkingLot.getId());
                            i.putExtra(Cons.countreview, parkingLot.getCount());
                            // Reads the stored user id into the field, where the delete handler's
                            // log reads it, and writes the same value back under the same key.
                            userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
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

            }
            ((StudentViewHolder) holder).userName.setText(parkingLot.username);
            ((StudentViewHolder) holder).distance.setText("(" + parkingLot.miles + "miles)");
            ((StudentViewHolder) holder).nameby.setText(parkingLot.address.replaceAll("\n                                            ", " ").replaceAll("\n", " "));
            // The shown rating is the rating total divided by the review count: a total of "9"
            // with a count of "2" gives 4.5 stars. If either value cannot be parsed or is null,
            // the exception is caught and the bar is set to 0.
            try {


                // The server value may be the literal text "null", which means no rating and gives
                // zero stars.
                if (parkingLot.rating.equalsIgnoreCase("null")) {
                    ((StudentViewHolder) holder).ratingBar1.setRating(0);
                } else {
                    ((StudentViewHolder) holder).ratingBar1.setRating((Float.valueOf(parkingLot.rating)) / (Integer.parseInt(parkingLot.count)));
                }

            } catch (Exception e) {
                ((StudentViewHolder) holder).ratingBar1.setRating(0);
                e.printStackTrace();
            }
            try {

                // Both branches show the count text as is; a count that is not a number throws,
                // which is caught, so the text is not set on this bind.
                if (Integer.parseInt(parkingLot.count) > 1) {
                    ((StudentViewHolder) holder).review1.setText(parkingLot.count);
                } else {
                    ((StudentViewHolder) holder).review1.setText(parkingLot.count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Each bind also stores this row's count under countreview, so the stored value
                // comes from whichever row was bound most recently.
                if (Integer.parseInt(parkingLot.count) > 1) {
                    ((StudentViewHolder) holder).comment1.setText(parkingLot.count);
                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.countreview, ((StudentViewHolder) holder).comment1.getText().toString());
                } else {
                    ((StudentViewHolder) holder).comment1.setText(parkingLot.count);
                    AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.countreview, ((StudentViewHolder) holder).comment1.getText().toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Owner check: only rows whose userid matches uid (ignoring case) show the edit and
            // delete controls; other rows hide them with INVISIBLE, which still keeps their space.
            if (parkingLots.get(position).userid.equalsIgnoreCase(uid)) {

                AppController.getInstance().createLog(parkingLots.get(position).userid.toString());

                ((StudentViewHolder) holder).replyLayout.setVisibility(View.VISIBLE);
                ((StudentViewHolder) holder).edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The edit flag is stored as "true" before the edit screen opens, and the
                        // current activity is finished afterwards.
                        AppController.getInstance().getstoreSharedpref().storeSharedValue(Cons.edit, "true");

                        Intent i = new Intent(activity, KeyInFreeParkingSpotValues.class);
                        // Reads the row through the position captured when this view was bound.
                        i.putExtra(Cons.upid, parkingLots.get(position).id);
                        i.putExtra(Cons.uplatitude, parkingLots.get(position).latitude);
                        i.putExtra(Cons.uplongitude, parkingLots.get(position).longitude);
                        i.putExtra(Cons.upaddress, parkingLots.get(position).address);
                        i.putExtra(Cons.uptime, parkingLots.get(position).time);
                        i.putExtra(Cons.upnooflots, parkingLots.get(position).nooflots);
                        i.putExtra(Cons.upuser_id, parkingLots.get(position).userid);
                        activity.startActivity(i);
                        activity.finish();
                    }
                });
                ((StudentViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppController.getInstance().createLog("valuessss on Click Edit" + parkingLots.get(position).id + " " + parkingLots.get(position).address + "  " + userid);

                        // Hands the lot id and the bound position to the callback; removing the
                        // row from view is left to that callback, for example through removeItem.
                        delParkingLots.deleteParkingLots(parkingLots.get(position).id, position);
                    }
                });
            } else {

                ((StudentViewHolder) holder).replyLayout.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Lets the caller set the loading flag directly; false re-enables the scroll listener's
     * load-more requests.
     */
    public void setLoaded(boolean loaded) {
        loading = loaded;
    }

    public boolean getLoaded() {
        return loading;
    }

    /**
     * Clears the flag after a page arrives so the next scroll near the end can request more.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * How many rows from the end the last visible position must reach before a load is requested;
     * it is read only inside the scroll listener.
     */
    private int visibleThreshold = 5;

    @Override
    public int getItemViewType(int position) {
        // Only two types are produced here: footer at position size and item for every other
        // position.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    /**
     * Field initializers run right after super(v), so itemView is already set when they call
     * findViewById. The constructor body then looks up the rest of the views.
     */
    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        private CardView card_view = (CardView) itemView.findViewById(R.id.card_view);
        TextView nameby = (TextView) itemView.findViewById(R.id.nameby), distance = (TextView) itemView.findViewById(R.id.distance), userName = (TextView) itemView.findViewById(R.id.userName);
        TextView review1 = (TextView) itemView.findViewById(R.id.review1), comment1 = (TextView) itemView.findViewById(R.id.comment1);
        RelativeLayout replyLayout;
        LinearLayout lin_allusers;
        RatingBar ratingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);
        RelativeLayout linear1;
        TextView edit, delete;

        public StudentViewHolder(View v) {
            super(v);

            ratingBar1 = (RatingBar) itemView.findViewById(R.id.ratingBar1);
            linear1 = (RelativeLayout) itemView.findViewById(R.id.linear1);
            edit = (TextView) itemView.findViewById(R.id.edit);
            delete = (TextView) itemView.findViewById(R.id.del);
            replyLayout = (RelativeLayout) itemView.findViewById(R.id.replyLayout);
            // The default RatingBar drawable is a LayerDrawable whose layer 2 is the filled
            // progress and whose layers 0 and 1 are the background and secondary progress; filled
            // stars are tinted yellow and the rest black.
            LayerDrawable stars = (LayerDrawable) ratingBar1.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            lin_allusers = (LinearLayout) itemView.findViewById(R.id.lin_allusers);

        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so there is no footer either. An empty list still gives
        // 1, just the footer.
        return (parkingLots != null ? parkingLots.size() + 1 : 0);
    }

    /**
     * Example: with 5 lots, removing position 2 leaves 4 lots plus the footer, so the range change
     * covers 3 rows, positions 2 to 4. Those rows rebind and pick up their new positions, which
     * their click handlers captured at bind time.
     */
    public void removeItem(int position) {
        parkingLots.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * The footer sits right after the last lot, so with 3 lots it is at position 3.
     */
    private boolean isPositionFooter(int position) {
        return position == parkingLots.size();
    }
}
