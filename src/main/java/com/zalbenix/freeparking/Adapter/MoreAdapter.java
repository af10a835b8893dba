/*
 * Shows reviews of a parking lot in a RecyclerView: a header row at position 0, one row per review
 * model, then a footer row holding a progress bar. A scroll listener set up in the constructor
 * asks the callbackonLoadmor listener for more reviews as the user nears the end. A loading flag
 * blocks repeat requests until setLoaded clears it. Each review row can open the full reply screen
 * or a reply dialog. When the current user wrote the review, it also offers an edit dialog and a
 * delete callback. setRefreshing decides whether the footer's progress bar shows on its next bind.
 */
package com.zalbenix.freeparking.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Activity.DialogReply;
import com.zalbenix.freeparking.Activity.DialogSetReview;
import com.zalbenix.freeparking.Activity.MoreReply;
import com.zalbenix.freeparking.R;
import com.zalbenix.freeparkingReviews.HeaderMore;
import com.zalbenix.freeparkingReviews.TimeLine_Footer;
import com.zalbenix.interfaces.DeleteCommetn;
import com.zalbenix.interfaces.EditCommetn;
import com.zalbenix.interfaces.callbackonLoadmor;
import com.zalbenix.interfaces.listenercomment;
import com.zalbenix.modalclass.model;
import com.zalbenix.mylib.AppController;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

public class MoreAdapter extends RecyclerView.Adapter {

    /**
     * The header sits at position 0, the footer at models.size()+1, and the reviews in between.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    Activity activity;
    int rate;
    String toparkinglotid;
    /**
     * Read only when the footer binds, so a change shows only after the footer is rebound.
     */
    private boolean is_refreshing = false;
    String userid;
    String parkingid;
    private ArrayList<model> models;
    callbackonLoadmor listener;
    listenercomment listenercomment, commentlis;
    EditCommetn editCommetn;
    DeleteCommetn deleteCommetn;
    String evalue;

    public void setRefreshing(boolean refreshing) {
        this.is_refreshing = refreshing;
    }

    /**
     * Paging state shared by the scroll listener and setLoaded.
     */
    private int totalItemCount;
    private int lastVisibleItem;
    private int visibleThreshold = 5;
    /**
     * True from the moment a page is requested until setLoaded is called. While it is true,
     * further scrolling requests nothing.
     */
    private boolean loading;

    public MoreAdapter(Activity activity, ArrayList<model> mmodels, callbackonLoadmor mlistener, RecyclerView recyclerView, listenercomment listenercomment, String toparkinglotid, String userid, EditCommetn editCommetn, DeleteCommetn deleteCommetn, String parkingid) {

        this.activity = activity;
        models = mmodels;
        this.listener = mlistener;
        this.listenercomment = listenercomment;
        this.toparkinglotid = toparkinglotid;
        this.userid = userid;
        this.editCommetn = editCommetn;
        this.deleteCommetn = deleteCommetn;
        this.parkingid = parkingid;

        // The paging listener is attached only for a LinearLayoutManager. With any other layout
        // manager, no further pages are ever requested.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    // Paging starts only once there are more than 10 rows, counting the header and
                    // footer.
                    if (totalItemCount > 10) {
                        // lastVisibleItem is an adapter position. With 12 rows and the last
                        // visible row at position 7, 7 + 5 = 12 reaches the total, so a page is
                        // requested. At position 6 the sum is 11, which falls short.
                        lastVisibleItem = (linearLayoutManager.findLastVisibleItemPosition());
                        // ask for the next page when the end of the list comes near
                        if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // The user id for loadMore is read from shared preferences on each
                            // request, not taken from the constructor's userid. loading is set
                            // before the callback runs, so a scroll event fired during it cannot
                            // request the same page again.
                            String userid = AppController.getInstance().getstoreSharedpref().getSharedValue(Cons.user_id1);
                            loading = true;
                            listener.loadMore(userid);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Each view type gets its own layout and holder. A type outside the three codes leaves vh
        // null.
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_recycleview, parent, false);
            vh = new TimeLine_Footer(itemView);

        } else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.headerparking, parent, false);
            vh = new HeaderMore(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
            vh = new StudentViewHolder(itemView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderMore) {
            // the header has nothing to bind
        } else if (holder instanceof TimeLine_Footer) {
            // The footer shows its progress bar while is_refreshing is true and hides it
            // otherwise.
            if (is_refreshing) {
                ((TimeLine_Footer) holder).progressBar.setVisibility(View.VISIBLE);
            } else {
                ((TimeLine_Footer) holder).progressBar.setVisibility(View.GONE);
            }
        } else {
            // item rows come after the header, so the list index is one less
            final model review = models.get(position - 1);
            // Kept as the list index for the delete callback, since the adapter position is one
            // higher.
            final int pos = position - 1;
            ((StudentViewHolder) holder).nameby.setText((review.getUsername()) + ":");
            ((StudentViewHolder) holder).text.setText(review.getComment());
            AppController.getInstance().createLog(review.getComment());
            ((StudentViewHolder) holder).review1.setText(review.getCount());
            ((StudentViewHolder) holder).comment1.setText(review.getCount());
            ((StudentViewHolder) holder).review1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Sends the review's name, text, id and reply count to MoreReply, then
                    // finishes this activity, so going back does not return to this list.
                    Intent i = new Intent(activity, MoreReply.class);
                    i.putExtra(Cons.replyName, review.getUsername());
                    i.putExtra(Cons.replyText, review.getComment());
                    i.putExtra(Cons.ratingid, review.getId());
                    i.putExtra(Cons.replyCount, review.getReplyCount());
                    AppController.getInstance().createLog(review.getComment() + review.getUsername() + review.getComment() + review.getId());
                    activity.startActivity(i);
                    activity.finish();
                }
            });

            ((StudentViewHolder) holder).RelrepliesMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the same extras as the count label's listener, so a change to one needs
                    // the same change in the other.
                    Intent i = new Intent(activity, MoreReply.class);
                    i.putExtra(Cons.replyName, review.getUsername());
                    i.putExtra(Cons.replyText, review.getComment());
                    i.putExtra(Cons.ratingid, review.getId());
                    i.putExtra(Cons.replyCount, review.getReplyCount());
                    AppController.getInstance().createLog(review.getComment() + review.getUsername() + review.getComment() + review.getId());
                    activity.startActivity(i);
                    activity.finish();
                }
            });

            ((StudentViewHolder) holder).Reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the reply dialog for this review with an empty reply id and user id.
                    // Unlike the two listeners above, it leaves this activity open.
                    Intent i = new Intent(activity, DialogReply.class);
                    i.putExtra(Cons.replyratingid, review.getId());
                    i.putExtra(Cons.replyid1, "");
                    i.putExtra(Cons.Replyuserid, "");
                    i.putExtra(Cons.value1, "false");
                    activity.startActivity(i);

                }
            });

            // Edit and delete show only on the current user's own reviews. userid must be
            // non-null, while a null author id simply compares false. For other users' reviews the
            // controls are made INVISIBLE, so they still keep their space in the row.
            if (userid.equalsIgnoreCase((review.getFromuserid()))) {

                (((StudentViewHolder) holder).RelativeEditDel).setVisibility(View.VISIBLE);
                (((StudentViewHolder) holder).edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the review dialog for editing, passing the lot id given to the
                        // constructor, the value "true" and this review's id.
                        Intent i = new Intent(activity, DialogSetReview.class);
                        i.putExtra(Cons.parkinglotsid, parkingid);
                        i.putExtra(Cons.value, "true");
                        i.putExtra(Cons.ratingid1, review.getId());
                        AppController.getInstance().createLog("idddddd" + review.getId() + parkingid);
                        activity.startActivity(i);
                    }
                });
                (((StudentViewHolder) holder).delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads models.get(pos) when tapped rather than using the captured review,
                        // so it acts on whatever sits at that index at that moment. The id is
                        // passed as a string together with the list index.
                        AppController.getInstance().createLog("idddddd" + models.get(pos).getId());
                        AppController.getInstance().createLog("idddddd" + review.getId());
                        deleteCommetn.deleteComment(String.valueOf(models.get(pos).getId()), pos);

                    }
                });


            } else {

                (((StudentViewHolder) holder).RelativeEditDel).setVisibility(View.INVISIBLE);

            }
        }
    }


    private void displayKeyboard(final EditText editText) {

        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        }
    }

    /**
     * Takes a list index and uses the same number for the notifications. For example,
     * removeItem(2) on 5 reviews leaves 4, so getItemCount becomes 6 and notifyItemRangeChanged
     * covers positions 2 to 5. notifyDataSetChanged then rebinds every row.
     */
    public void removeItem(int position) {
        models.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
        notifyDataSetChanged();
    }

    /**
     * The owner calls this after a page arrives, so the scroll listener may request the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }


    /**
     * A null list gives no rows at all, not even the header or footer.
     */
    @Override
    public int getItemCount() {

        // one extra row each for the header and the footer
        return (models != null) ? models.size() + 2 : 0;
    }

    private boolean isPositionFooter(int position) {

        // With 3 reviews the footer sits at position 4, after the header at 0 and reviews at 1 to
        // 3. models must be non-null here.
        return position == models.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holds the review row's views, looked up once when the row is created and reused on each
     * bind.
     */
    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameby, text, edit, comment1,Reply, delete, review1;
        public EditText commenteditText;
        public ImageView commenthere;
        public RecyclerView add_header;
        public RelativeLayout RelrepliesMore, RelativeEditDel;

        RatingBar ratingBar1;

        public StudentViewHolder(View v) {
            super(v);
            nameby = (TextView) v.findViewById(R.id.nameby);
            text = (TextView) v.findViewById(R.id.text);
            edit = (TextView) v.findViewById(R.id.edit);
            delete = (TextView) v.findViewById(R.id.del);
            add_header = (RecyclerView) v.findViewById(R.id.add_header);
            RelrepliesMore = (RelativeLayout) v.findViewById(R.id.RelrepliesMore);
            review1 = (TextView) v.findViewById(R.id.review1);
            comment1 = (TextView) v.findViewById(R.id.comment1);
            RelativeEditDel = (RelativeLayout)v.findViewById(R.id.RelativeEditDel);
            Reply = (TextView)v.findViewById(R.id.Reply);
        }


    }
}
