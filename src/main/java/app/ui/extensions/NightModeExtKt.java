/*
 * Switches an AppCompatActivity's local night mode between forced night and forced day through its
 * AppCompatDelegate. The mask form fills in a default before delegating.
 */
package app.ui.extensions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class NightModeExtKt {

    // Default-argument variant: bit 1 of mask selects the default for on.
    public static void setNightMode(AppCompatActivity appCompatActivity, boolean on, int mask, Object obj) {
        // Mask bit 1 replaces on with true, so the default turns night mode on.
        if ((mask & 1) != 0) {
            on = true;
        }
        setNightMode(appCompatActivity, on);
    }

    public static final void setNightMode(@org.jetbrains.annotations.NotNull AppCompatActivity activity, boolean on) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Only MODE_NIGHT_YES or MODE_NIGHT_NO is ever set, and the setting applies to this
        // activity's delegate alone.
        activity.getDelegate().setLocalNightMode(on ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
