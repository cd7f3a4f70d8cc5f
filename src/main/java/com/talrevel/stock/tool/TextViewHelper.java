/*
 * adjustTextSize lowers the font size on a copied Paint until the text fits the view's inner
 * width. The price and volume setters only show the text they are given.
 */
package com.talrevel.stock.tool;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字显示：adjustTextSize 缩小字号直到 text 在控件宽度内放得下（控件尚未测量时不变）。
 */
public class TextViewHelper {

    public static void adjustTextSize(TextView view, String text) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width <= 0 || text == null) {
            return;
        }
        // Sizes are measured on a copy, so the view's own paint does not change while they are
        // tried.
        Paint paint = new Paint(view.getPaint());
        float size = view.getTextSize();
        paint.setTextSize(size);
        // Shrinks one pixel at a time and stops at 1px: text 300px wide at 40px in a 250px gap
        // ends at the first size that measures 250 or less.
        while (size > 1 && paint.measureText(text) > width) {
            size--;
            paint.setTextSize(size);
        }
        // getTextSize is in pixels, so the result is set with COMPLEX_UNIT_PX.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** 现价、涨跌、涨跌幅、成交量、最低、换手：行情头的数值直接显示 */
    public static void setNewPrice(TextView view, String text) {
        view.setText(text);
    }

    public static void setUpDown(TextView view, String text) {
        view.setText(text);
    }

    public static void setUpDownRate(TextView view, String text) {
        view.setText(text);
    }

    public static void setVolume(TextView view, String text) {
        view.setText(text);
    }

    public static void setLowPrice(TextView view, String text) {
        view.setText(text);
    }

    public static void setTurnover(TextView view, String text) {
        view.setText(text);
    }
}
