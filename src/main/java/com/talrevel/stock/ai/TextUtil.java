package com.talrevel.stock.ai;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/** Text sizing for the views that paint their own text. */
public class TextUtil {

    public static float spToPx(int sp, View view) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, view.getResources().getDisplayMetrics());
    }

    /** Width and height of the text painted at that size. */
    public static int[] measureTextBounds(String text, float textSize, Paint paint) {
        Rect bounds = new Rect();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        return new int[]{bounds.width(), bounds.height()};
    }
}
