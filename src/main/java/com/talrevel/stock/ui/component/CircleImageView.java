/*
 * Draws an image view clipped to the largest circle centred in its bounds, optionally over a
 * filled circle of a chosen colour. setCircleBackgroundColor stores the colour both as a flag
 * value and in the paint. onDraw rebuilds the circular path on every draw, so a size change needs
 * no extra handling, and then lets the image draw inside it.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view drawn inside a circle (user avatars).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final Paint circleBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleBackgroundColor;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the circle with this colour under the image (0: none). */
    public void setCircleBackgroundColor(int color) {
        circleBackgroundColor = color;
        circleBackground.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a 100x60 view gets a circle of radius 30 centred
        // at (50, 30).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        if (circleBackgroundColor != 0) {
            canvas.drawPath(clip, circleBackground);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
