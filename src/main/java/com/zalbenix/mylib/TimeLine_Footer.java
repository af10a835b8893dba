package com.zalbenix.mylib;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.zalbenix.freeparking.R;

// the "loading more" row at the end of a list
public class TimeLine_Footer extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public TimeLine_Footer(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
