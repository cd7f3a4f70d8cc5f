package com.talrevel.stock.tool;

import android.view.animation.Interpolator;

/**
 * A flash: rises from 0 to 1 in the first half and falls back to 0 in the second.
 */
public class PriceFlashInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
