/*
 * A TextView that centres its icon and text together as one block, instead of pinning the icon to
 * the view's edge. Before each draw it measures text width plus icon width plus drawable padding.
 * It sets the leftover width as right padding so the content lays out from the left edge, then
 * shifts the canvas right by half the leftover. Example: width 300, text 100, icon 24 and padding
 * 8 give a body of 132, right padding 168 and a shift of 84.
 */
package com.module.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图片文字组合中心显示
 */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {

            // icon 为左图标

            Drawable drawable = drawables[0];

            if (drawable != null) {
                float textWidth = getPaint().measureText(getText().toString());

                int drawablePadding = getCompoundDrawablePadding();

                float bodyWidth = textWidth + drawable.getIntrinsicWidth() + drawablePadding;

                // This call sets left, top and bottom padding to 0, replacing any padding given
                // elsewhere.
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);

                canvas.translate((getWidth() - bodyWidth) / 2, 0);

            }

            // icon 为右图标

            drawable = drawables[2];

            // The right-icon case uses the same calculation, with the icon width taken from slot
            // 2.
            if (drawable != null) {
                float textWidth = getPaint().measureText(getText().toString());

                int drawablePadding = getCompoundDrawablePadding();

                float bodyWidth = textWidth + drawable.getIntrinsicWidth() + drawablePadding;

                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);

                canvas.translate((getWidth() - bodyWidth) / 2, 0);

            }
        }

        super.onDraw(canvas);
    }
}
