/*
 * Clips an image view so that only its bottom-left corner is rounded, by the radius in pixels
 * passed to setLeftBottomCorner. onDraw builds the clip path for the current size on each draw and
 * then lets the image draw inside it. A radius of 0 or less skips clipping.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose left-bottom corner is rounded with the radius (px) set by setLeftBottomCorner.
 */
public class CornerImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int leftBottomCorner;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftBottomCorner(int radius) {
        leftBottomCorner = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (leftBottomCorner > 0) {
            float r = leftBottomCorner;
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the last pair rounds anything.
            clip.addRoundRect(bounds, new float[]{0, 0, 0, 0, 0, 0, r, r}, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
