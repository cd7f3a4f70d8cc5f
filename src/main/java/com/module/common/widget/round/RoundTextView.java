package com.module.common.widget.round;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view on a rounded, solid background whose colour is set through its delegate. */
public class RoundTextView extends AppCompatTextView {
    private final RoundViewDelegate delegate = new RoundViewDelegate();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    /** Holds the background's colour and corner radius and paints the view with them. */
    public class RoundViewDelegate {
        private final GradientDrawable background = new GradientDrawable();
        private int backgroundColor;

        RoundViewDelegate() {
            background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int color) {
            backgroundColor = color;
            background.setColor(color);
            setBackground(background);
        }
    }
}
