/*
 * Binds a list of reply beans to rows that show each reply's author name and text. The caller's
 * list is kept by reference, so removeItem and getItemCount work on that same list. The edit and
 * delete controls show only on rows whose ReplyUserId matches the given user id, ignoring case.
 * Edit opens DialogReply with the reply's ids and a "true" flag. Delete passes the reply id and
 * row position to the DeleteReply callback.
 */
package com.zalbenix.freeparking.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenix.freeparking.Activity.DialogReply;
import com.zalbenix.freeparking.Bean.MyParking_Bean;
import com.zalbenix.freeparking.R;
import com.zalbenix.interfaces.DeleteReply;
import com.zalbenix.mylib.Cons;

import java.util.ArrayList;

public class AdapterReply extends RecyclerView.Adapter<AdapterReply.ViewHolder> {


    Activity activity;
    private ArrayList<MyParking_Bean> replies;
    DeleteReply deleteReply;
    /**
     * Id of the current user, compared with each reply's ReplyUserId to decide which rows get edit
     * and delete controls.
     */
    String userid;





    public AdapterReply(final Activity activity, final ArrayList<MyParking_Bean> replies,DeleteReply deleteReply, String userId) {

        this.activity = activity;
        this.replies = replies;
        this.deleteReply=deleteReply;
        this.userid=userId;


    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * each time a row is reused.
     */
    class ViewHolder  extends RecyclerView.ViewHolder {

        TextView nameby,commenttext,edit,del;
        RelativeLayout relative;
        RelativeLayout RelativeEditDel;
        EditText commenteditText;
        ImageView imageView;

        public ViewHolder(View itemView) {

            super(itemView);

            nameby = (TextView)  itemView.findViewById(R.id.nameby);
            commenttext = (TextView)  itemView.findViewById(R.id.commenttext);
            edit = (TextView)  itemView.findViewById(R.id.edit);
            del = (TextView)  itemView.findViewById(R.id.del);
            relative=(RelativeLayout)itemView.findViewById(R.id.relative);
            commenteditText=(EditText)itemView.findViewById(R.id.commenteditText);
            imageView=(ImageView)itemView.findViewById(R.id.commenthere);
            RelativeEditDel=(RelativeLayout) itemView.findViewById(R.id.RelativeEditDel);




        }
    }

    @Override
    public AdapterReply.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layoutreplyitem, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    /**
     * After the entry is removed, notifyItemRangeChanged rebinds every row from that index to the
     * end, so the positions captured by their delete listeners match the shifted indices. Example:
     * 5 replies, remove index 1, count becomes 4, and rows 1 to 3 are rebound.
     */
    public  void removeItem(int position) {
        replies.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);

    }

    @Override
    public void onBindViewHolder(final AdapterReply.ViewHolder holder, final int position) {



        final MyParking_Bean parking  = replies.get(position);
        holder.nameby.setText(String.valueOf(parking.nameuser));
        holder.commenttext.setText(parking.commenttext);

        // Holders are recycled, so both branches must set the visibility; otherwise a row could
        // keep controls shown for a different author.
        if(userid.equalsIgnoreCase(parking.ReplyUserId))
        {
            holder.RelativeEditDel.setVisibility(View.VISIBLE);
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                            // Only ids go to DialogReply, with Cons.value1 set to the string
                            // "true".
                            Intent i = new Intent(activity, DialogReply.class);
                            i.putExtra(Cons.replyid1, parking.idReply);
                            i.putExtra(Cons.Replyuserid, parking.ReplyUserId);
                            i.putExtra(Cons.replyratingid, parking.RatingId);
                            i.putExtra(Cons.value1, "true");
                            activity.startActivity(i);


                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // Sends the position captured at bind time; removeItem's range rebind keeps it
                    // in step after earlier rows are removed.
                    deleteReply.delReply(parking.idReply,position);


                }
            });
        }
        else
        {
            // INVISIBLE keeps the controls' space in the layout, so rows keep the same shape
            // whether or not they are the user's own. Invisible views also take no clicks, so
            // listeners left from an earlier bind cannot fire.
            holder.RelativeEditDel.setVisibility(View.INVISIBLE);

        }






    }



    @Override
    public int getItemCount() {
        return replies.size();

    }
}
