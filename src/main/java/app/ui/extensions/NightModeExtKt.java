package app.ui.extensions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.jvm.internal.Intrinsics;

public final class NightModeExtKt {

    // Default-argument variant: bit 1 of mask selects the default for on.
    public static void setNightMode(AppCompatActivity appCompatActivity, boolean z, int mask, Object obj) {
        if ((mask & 1) != 0) {
            z = true;
        }
        setNightMode(appCompatActivity, z);
    }

    public static final void setNightMode(@org.jetbrains.annotations.NotNull AppCompatActivity $this$toNightMode, boolean on) {
        Intrinsics.checkParameterIsNotNull($this$toNightMode, "$this$toNightMode");
        // 2 forces night and 1 forces day. It applies only to this activity's delegate, not to the
        // whole app.
        $this$toNightMode.getDelegate().setLocalNightMode(on ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
