/*
 * Style for a bottom bar whose four methods each default to a static helper in Defaults, so an
 * implementer overrides only what differs.
 */
package singleton.trade.style;

import android.view.View;

import androidx.annotation.ColorRes;

import com.talrevel.trade.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BottomBarStyle {
    @ColorRes
    default int getBackgroundColorRes() {
        return Defaults.getBackgroundColorRes(this);
    }

    @Nullable
    default String getTitle() {
        return Defaults.getTitle(this);
    }

    default void bindView(@NotNull View view) {
        Defaults.bindView(this, view);
    }

    default boolean isEnabled() {
        return Defaults.isEnabled(this);
    }

    /**
     * The defaults are the trade_c_bg background, no title, and enabled.
     */
    final class Defaults {

        @ColorRes
        public static int getBackgroundColorRes(BottomBarStyle style) {
            return R.color.trade_c_bg;
        }

        @Nullable
        public static String getTitle(BottomBarStyle style) {
            return null;
        }

        public static void bindView(BottomBarStyle style, @NotNull View v) {
            // Throws if v is null; otherwise it binds nothing.
            Intrinsics.checkParameterIsNotNull(v, "v");
        }

        public static boolean isEnabled(BottomBarStyle style) {
            return true;
        }
    }
}
