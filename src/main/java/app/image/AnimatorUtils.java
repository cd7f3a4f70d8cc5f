/*
 * Lets code check whether ValueAnimator's static duration scale is zero, which makes animators
 * jump straight to their end. When it is zero, the class writes 1 back through reflection.
 */
package app.image;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * Reads and resets ValueAnimator's hidden duration scale via reflection.
 */
public class AnimatorUtils {
    public static float getDurationScale() {
        // -1 marks a failed read, and enableAnimationsIfDisabled then treats the scale as not
        // disabled and writes nothing.
        float originalDurationScale = -1.0f;
        try {
            Field field = getDurationScaleField();
            originalDurationScale = field.getFloat(null);
            return originalDurationScale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalDurationScale;
    }

    @NonNull
    public static Field getDurationScaleField() throws NoSuchFieldException {
        // Throws NoSuchFieldException if the platform has no field by this name; both callers
        // catch it and only print it.
        Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
        field.setAccessible(true);
        return field;
    }

    public static void restoreDurationScale() {
        try {
            Field field = getDurationScaleField();
            field.setFloat(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void enableAnimationsIfDisabled() {
        float animatorDurationScale = getDurationScale();
        if (animatorDurationScale == 0.0f) {
            restoreDurationScale();
        }
    }
}
