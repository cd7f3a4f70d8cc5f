package com.talrevel.stock.ui.component.doublescroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talrevel.stock.MyApplication;

/**
 * A row of the double-scroll list that draws a press mask over its children; with applySkin the mask follows the
 * night skin (light mask) instead of the day one (dark mask).
 */
public class MaskLinearLayout extends LinearLayout {
    private boolean applySkin;

    public MaskLinearLayout(Context context) {
        super(context);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
        invalidate();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPressed()) {
            boolean night = applySkin && MyApplication.SKIN_MODE == MyApplication.SKIN_MODE_NIGHT;
            canvas.drawColor(night ? Color.argb(26, 255, 255, 255) : Color.argb(26, 0, 0, 0));
        }
    }
}
