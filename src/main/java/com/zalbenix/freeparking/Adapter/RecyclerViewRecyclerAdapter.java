/*
 * Feeds a RecyclerView of question-and-answer rows from a list of ItemModel. A SparseBooleanArray
 * records which positions are expanded, so recycled rows are redrawn in the right state. Tapping a
 * question flips its entry, and show then sets the background colour and the answer's visibility.
 * Expanding also fades the answer in using the item's interpolator.
 */
package com.zalbenix.freeparking.Adapter;

import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbenix.freeparking.R;
import com.zalbenix.modalclass.ItemModel;

import java.util.List;

// the FAQ: a question a row; tapping it expands or collapses its answer
public class RecyclerViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewRecyclerAdapter.ViewHolder> {

    private final List<ItemModel> data;
    /**
     * Positions never tapped read as false, so every row starts collapsed.
     */
    private final SparseBooleanArray expandState = new SparseBooleanArray();

    public RecyclerViewRecyclerAdapter(List<ItemModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ItemModel item = data.get(position);
        holder.textView.setText(item.description);
        holder.answer.setText(item.answer);
        // State is reapplied on every bind because a recycled holder may still show another row's
        // expanded look.
        show(holder, item, expandState.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, since it can shift after
                // binding.
                int pos = holder.getAdapterPosition();
                boolean expanded = !expandState.get(pos);
                expandState.put(pos, expanded);
                show(holder, item, expanded);
                if (expanded) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.answer, "alpha", 0f, 1f);
                    animator.setInterpolator(item.interpolator);
                    animator.start();
                }
            }
        });
    }

    private void show(ViewHolder holder, ItemModel item, boolean expanded) {
        // colorId2 is used when expanded and colorId1 when collapsed; both are colour resource ids
        // resolved through the row's context.
        holder.textView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), expanded ? item.colorId2 : item.colorId1));
        holder.answer.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView answer;

        public ViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.textView);
            answer = (TextView) v.findViewById(R.id.answer);
        }
    }
}
