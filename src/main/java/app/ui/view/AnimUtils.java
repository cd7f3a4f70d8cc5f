package app.ui.view;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimUtils {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    // Linear interpolation between start and end, rounded to the nearest int
    public static int lerp(int start, int end, float fraction) {
        // Rounds half up, so lerp(0, 10, 0.25f) gives 3; fractions outside 0..1 extrapolate past
        // start or end.
        return start + Math.round(fraction * (end - start));
    }
}
