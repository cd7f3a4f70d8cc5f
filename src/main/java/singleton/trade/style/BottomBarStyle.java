package singleton.trade.style;

import android.view.View;

import androidx.annotation.ColorRes;

import com.talrevel.trade.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BottomBarStyle {
    @ColorRes
    int getBackgroundColorRes();

    @Nullable
    String getTitle();

    void bindView(@NotNull View view);

    boolean isEnabled();

    /**
     * Default bodies for implementations: a trade_c_bg background, no title, a bindView that only
     * null-checks the view, and enabled.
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
            Intrinsics.checkParameterIsNotNull(v, "v");
        }

        public static boolean isEnabled(BottomBarStyle style) {
            return true;
        }
    }
}
