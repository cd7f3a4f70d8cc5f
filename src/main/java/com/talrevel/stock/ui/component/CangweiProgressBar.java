package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The position (cangwei) bar beside the chart's floating window, drawn upright in portrait (1) and across
 * in landscape (2); dimmed while the user has no DK right.
 */
public class CangweiProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation = 1;
    private boolean dkRight;

    public CangweiProgressBar(Context context) {
        super(context);
    }

    public CangweiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDkRight(boolean dkRight) {
        this.dkRight = dkRight;
        invalidate();
    }

    public void setOreitation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(dkRight ? 0xFFF4484D : 0xFFCCCCCC);
        if (orientation == 1) {
            canvas.drawRect(getWidth() / 3f, 0, getWidth() * 2 / 3f, getHeight(), paint);
        } else {
            canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        }
    }
}
