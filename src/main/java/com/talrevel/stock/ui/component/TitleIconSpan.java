/*
 * Makes the image span marginLeft pixels wider and draws its drawable shifted right by that
 * margin, centered on the text's middle rather than sitting on the baseline.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Icon after a title: the drawable is drawn marginLeft pixels after the text and centered on the
 * text line.
 */
public class TitleIconSpan extends ImageSpan {
    private final int marginLeft;

    public TitleIconSpan(Context context, int resourceId, int marginLeft) {
        super(context, resourceId);
        this.marginLeft = marginLeft;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + marginLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative, so y plus half of (descent + ascent) is the
        // text's middle. For example, ascent -30, descent 8 and a 20 px drawable put the
        // drawable's top at y minus 21.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
