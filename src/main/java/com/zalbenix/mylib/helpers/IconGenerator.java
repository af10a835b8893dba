/*
 * Renders a text label into a new bitmap sized to the measured text, scaled by the screen density
 * taken from the Context.
 */
package com.zalbenix.mylib.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

// draws a marker icon: the text on a white label with a dark border
public class IconGenerator {
    private static final int PADDING = 8;
    private final float density;

    public IconGenerator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public Bitmap makeIcon(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size and padding are in dp: at density 2.0, the 14 text size becomes 28 px and
        // PADDING 8 becomes 16 px.
        paint.setTextSize(14 * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int padding = (int) (PADDING * density);
        // Size is the text bounds plus padding on each side, e.g. bounds of 60x20 px with 16 px
        // padding give a 92x52 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * padding, bounds.height() + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        paint.setColor(Color.WHITE);
        // Inset by 2 px over the dark grey fill, leaving a 2 px border.
        canvas.drawRect(2, 2, bitmap.getWidth() - 2, bitmap.getHeight() - 2, paint);
        paint.setColor(Color.BLACK);
        // drawText's y is the baseline and bounds.top is negative, so subtracting bounds.left and
        // bounds.top puts the text box at the padding offset.
        canvas.drawText(text, padding - bounds.left, padding - bounds.top, paint);
        return bitmap;
    }
}
