package app.ui.extensions;

import android.os.Build;
import android.view.View;

import androidx.annotation.IntRange;

import com.talrevel.base.internal.Views;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ViewExtKt {

    public static final int getViewId(@org.jetbrains.annotations.NotNull View $this$viewId) {
        Intrinsics.checkParameterIsNotNull($this$viewId, "$this$getViewId");
        int id = $this$viewId.getId();
        // -1 is View.NO_ID, meaning the view has no id yet.
        if (id != View.NO_ID) {
            return id;
        }
        // The generated id is set on the view, so later calls return the same value.
        // Before API 17 hashCode is used instead.
        int newId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : $this$viewId.hashCode();
        $this$viewId.setId(newId);
        return newId;
    }

    // Default-argument variant: bit 1 of mask selects the default for gone.
    public static void hide(View view, boolean z, int mask, Object obj) {
        if ((mask & 1) != 0) {
            z = true;
        }
        hide(view, z);
    }

    public static final void hide(@org.jetbrains.annotations.NotNull View $this$hide, boolean gone) {
        Intrinsics.checkParameterIsNotNull($this$hide, "$this$hide");
        // true gives GONE (8) and false gives VISIBLE (0); this never produces INVISIBLE.
        $this$hide.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    // Default-argument variant: bit 1 of mask selects the default for inV.
    public static void invisible(View view, boolean z, int mask, Object obj) {
        if ((mask & 1) != 0) {
            z = true;
        }
        invisible(view, z);
    }

    public static final void invisible(@org.jetbrains.annotations.NotNull View $this$invisible, boolean inV) {
        Intrinsics.checkParameterIsNotNull($this$invisible, "$this$invisible");
        // INVISIBLE (4) keeps the view's layout space, unlike GONE.
        $this$invisible.setVisibility(inV ? View.INVISIBLE : View.VISIBLE);
    }

    public static final boolean isGone(@org.jetbrains.annotations.NotNull View $this$isGone) {
        Intrinsics.checkParameterIsNotNull($this$isGone, "$this$isGone");
        return $this$isGone.getVisibility() == View.GONE;
    }

    /**
     * True only for GONE. An INVISIBLE view counts as not hidden.
     */
    public static final boolean isHidden(@org.jetbrains.annotations.NotNull View $this$isHide) {
        Intrinsics.checkParameterIsNotNull($this$isHide, "$this$isHide");
        return isGone($this$isHide);
    }

    public static final boolean isInvisible(@org.jetbrains.annotations.NotNull View $this$isInvisible) {
        Intrinsics.checkParameterIsNotNull($this$isInvisible, "$this$isInvisible");
        return $this$isInvisible.getVisibility() == View.INVISIBLE;
    }

    /**
     * Checks only this view's own visibility, not its ancestors', so the result can differ from
     * View.isShown().
     */
    public static final boolean isShown(@org.jetbrains.annotations.NotNull View $this$isShow) {
        Intrinsics.checkParameterIsNotNull($this$isShow, "$this$isShow");
        return isVisible($this$isShow);
    }

    public static final boolean isVisible(@org.jetbrains.annotations.NotNull View $this$isVisible) {
        Intrinsics.checkParameterIsNotNull($this$isVisible, "$this$isVisible");
        return $this$isVisible.getVisibility() == View.VISIBLE;
    }

    // Default-argument variant: bits 1 and 2 of mask select the defaults for clickTimes and dbInterval.
    public static void onClick(View view, int clickTimes, int dbInterval, Function0 action, int mask, Object obj) {
        if ((mask & 1) != 0) {
            clickTimes = 1;
        }
        if ((mask & 2) != 0) {
            dbInterval = 800;
        }
        onClick(view, clickTimes, dbInterval, action);
    }

    /**
     * Both counts are declared to be at least 1 and are forwarded unchanged.
     */
    public static final void onClick(@org.jetbrains.annotations.NotNull View $this$onClick, @IntRange(from = 1) int clickTimes, @IntRange(from = 1) int dbInterval, @org.jetbrains.annotations.NotNull Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull($this$onClick, "$this$onClick");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Views.Companion.onClick($this$onClick, clickTimes, dbInterval, action);
    }

    // Default-argument variant: bit 1 of mask selects the default for visible.
    public static void show(View view, boolean z, int mask, Object obj) {
        if ((mask & 1) != 0) {
            z = true;
        }
        show(view, z);
    }

    public static final void show(@org.jetbrains.annotations.NotNull View $this$show, boolean visible) {
        Intrinsics.checkParameterIsNotNull($this$show, "$this$show");
        // show(false) gives GONE, the same result as hide(true).
        $this$show.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
