package com.zalbenix.modalclass;

import android.animation.TimeInterpolator;

// a FAQ entry: its question, colours, the interpolator of its expand animation, and its answer
public class ItemModel {
    public final String description;
    public final int colorId1;
    public final int colorId2;
    public final TimeInterpolator interpolator;
    public final String answer;

    public ItemModel(String description, int colorId1, int colorId2, TimeInterpolator interpolator, String answer) {
        this.description = description;
        this.colorId1 = colorId1;
        this.colorId2 = colorId2;
        this.interpolator = interpolator;
        this.answer = answer;
    }
}
