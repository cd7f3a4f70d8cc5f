/*
 * Static helpers for Android views: an id getter that assigns and keeps an id when none is set,
 * visibility setters and predicates, and a click binder that hands the click count and interval to
 * Views.Companion.onClick. The setters map a boolean to VISIBLE, INVISIBLE or GONE. The predicates
 * compare the current visibility exactly. Each mask overload fills in defaults before calling its
 * main overload.
 */
package app.ui.extensions;

import android.os.Build;
import android.view.View;

import androidx.annotation.IntRange;

import com.talrevel.base.internal.Views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ViewExtKt {

    public static final int getViewId(@org.jetbrains.annotations.NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int id = view.getId();
        // View.NO_ID is -1. Any other id, including 0, is returned as it is.
        if (id != View.NO_ID) {
            return id;
        }
        // The generated id is set on the view, so later calls return the same value.
        // Before API 17 hashCode is used instead.
        int newId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : view.hashCode();
        view.setId(newId);
        return newId;
    }

    // Default-argument variant: bit 1 of mask selects the default for gone.
    public static void hide(View view, boolean gone, int mask, Object obj) {
        if ((mask & 1) != 0) {
            gone = true;
        }
        hide(view, gone);
    }

    public static final void hide(@org.jetbrains.annotations.NotNull View view, boolean gone) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Passing false makes the view VISIBLE rather than leaving it unchanged, so hide(view,
        // false) shows the view.
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    // Default-argument variant: bit 1 of mask selects the default for inV.
    public static void invisible(View view, boolean inV, int mask, Object obj) {
        if ((mask & 1) != 0) {
            inV = true;
        }
        invisible(view, inV);
    }

    public static final void invisible(@org.jetbrains.annotations.NotNull View view, boolean inV) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // invisible(view, false) also makes the view VISIBLE. GONE is never set here.
        view.setVisibility(inV ? View.INVISIBLE : View.VISIBLE);
    }

    public static final boolean isGone(@org.jetbrains.annotations.NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return view.getVisibility() == View.GONE;
    }

    public static final boolean isHidden(@org.jetbrains.annotations.NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Checks only for GONE, so an INVISIBLE view reports false.
        return isGone(view);
    }

    public static final boolean isInvisible(@org.jetbrains.annotations.NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return view.getVisibility() == View.INVISIBLE;
    }

    public static final boolean isShown(@org.jetbrains.annotations.NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Looks only at this view's own visibility flag, unlike View.isShown, which also checks
        // ancestors.
        return isVisible(view);
    }

    public static final boolean isVisible(@org.jetbrains.annotations.NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        return view.getVisibility() == View.VISIBLE;
    }

    // Default-argument variant: bits 1 and 2 of mask select the defaults for clickTimes and dbInterval.
    public static void onClick(View view, int clickTimes, int dbInterval, Function0 action, int mask, Object obj) {
        // Example: a mask of 3 gives clickTimes 1 and dbInterval 800, while a mask of 2 keeps the
        // passed clickTimes and sets only the interval.
        if ((mask & 1) != 0) {
            clickTimes = 1;
        }
        if ((mask & 2) != 0) {
            dbInterval = 800;
        }
        onClick(view, clickTimes, dbInterval, action);
    }

    /**
     * The IntRange annotations are lint hints only. Values below 1 reach Views.Companion.onClick
     * without any runtime check here.
     */
    public static final void onClick(@org.jetbrains.annotations.NotNull View view, @IntRange(from = 1) int clickTimes, @IntRange(from = 1) int dbInterval, @org.jetbrains.annotations.NotNull Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Views.Companion.onClick(view, clickTimes, dbInterval, action);
    }

    // Default-argument variant: bit 1 of mask selects the default for visible.
    public static void show(View view, boolean visible, int mask, Object obj) {
        if ((mask & 1) != 0) {
            visible = true;
        }
        show(view, visible);
    }

    public static final void show(@org.jetbrains.annotations.NotNull View view, boolean visible) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // show(view, false) makes the view GONE, which is the same as hide(view, true).
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
