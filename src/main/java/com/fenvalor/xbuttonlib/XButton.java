/*
 * Gives a text view a rounded background with two colours: one while pressed, one otherwise. Each
 * colour setter rebuilds the whole background, so the colours can be set in any order. Until a
 * colour is set it stays 0, which draws as fully transparent.
 */
package com.fenvalor.xbuttonlib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button of the in-house library: a text view on a filled, round-cornered background with its own
 * colour while pressed.
 */
public class XButton extends AppCompatTextView {
    private int solidColor;
    private int pressedColor;

    public XButton(Context context) {
        super(context);
    }

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSolidColor(int color) {
        solidColor = color;
        applyBackground();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        applyBackground();
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed entry must come
        // before the empty state set, which matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        states.addState(new int[]{}, shape(solidColor));
        setBackground(states);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 100 dp of radius, e.g. 300 px at density 3, rounds the ends fully on buttons up to about
        // 200 dp tall.
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 100);
        return drawable;
    }
}
