package com.module.common.widget.round;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Holds a round view's background colour and corner radius (dp) and paints the view with them. */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private int strokeColor = 0xFFE5E7EB;

    RoundViewDelegate(View view) {
        this.view = view;
        setCornerRadius(4);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        background.setColor(color);
        view.setBackground(background);
    }

    /** Outline width in px, drawn in the stroke colour (light grey). */
    public void setStrokeWidth(int width) {
        background.setStroke(width, strokeColor);
        view.setBackground(background);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
    }
}
