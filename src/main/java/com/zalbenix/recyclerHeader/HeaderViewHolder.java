/*
 * Wraps one header row's view so a RecyclerView can reuse it, exposing a title text field.
 */
package com.zalbenix.recyclerHeader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerTitle;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
