package com.talrevel.stock.tool;

import android.view.animation.Interpolator;

/**
 * A fade-in: quick at first, slowing as it reaches 1 (the highlighted row of a topic coming back to full view).
 */
public class FadeInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return 1 - (1 - input) * (1 - input);
    }
}
