package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView drawn inside a circle (avatars): the name some screens use for CircleImageView.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
