/*
 * Holds one shared fast-out-slow-in interpolator and an integer interpolation helper; lerp(0, 10,
 * 0.25f) rounds 2.5 up to 3.
 */
package com.talrevel.base.ui.tabIndicator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

public class AnimationUtils {

    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    public static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
