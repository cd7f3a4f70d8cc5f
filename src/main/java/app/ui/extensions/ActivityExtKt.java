/*
 * Static helpers for an Activity or Fragment that switch the window's fullscreen flag, show or
 * hide the action bar, and set its title. Each action-bar helper uses the support ActionBar when
 * the activity is an AppCompatActivity and otherwise uses the platform ActionBar. A null bar turns
 * the call into a no-op. setFullscreen changes the window's LayoutParams, may call hideActionBar
 * or showActionBar, and then writes the params back. The title overloads that take a string
 * resource id resolve the string first and then delegate to the String overloads.
 */
package app.ui.extensions;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityExtKt {

    // Default-argument variant: bit 2 of mask selects the default for updateActionBar.
    public static void setFullscreen(Activity activity, boolean fullscreen, boolean updateActionBar, int mask, Object obj) {
        // Example: a mask of 2 forces updateActionBar to true whatever was passed, while a mask of
        // 0 keeps the caller's value. The trailing Object is never read.
        if ((mask & 2) != 0) {
            updateActionBar = true;
        }
        setFullscreen(activity, fullscreen, updateActionBar);
    }

    /**
     * A null activity fails the Intrinsics check before any window state is touched. Flags other
     * than FLAG_FULLSCREEN are kept as they were.
     */
    public static final void setFullscreen(@org.jetbrains.annotations.NotNull Activity activity, boolean fullscreen, boolean updateActionBar) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (fullscreen) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (updateActionBar) {
                hideActionBar(activity);
            }
        } else {
            // -1025 is the bitwise complement of FLAG_FULLSCREEN (1024, 0x400), so the AND clears
            // only that bit. For example, flags 0x480 become 0x080.
            int clearFullscreen = -1025;
            attributes.flags &= clearFullscreen;
            if (updateActionBar) {
                showActionBar(activity);
            }
        }
        Window window2 = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window2, "window");
        // setAttributes hands the changed params back to the window so that the flag change takes
        // effect.
        window2.setAttributes(attributes);
    }

    public static final void hideActionBar(@org.jetbrains.annotations.NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // For an AppCompat activity only the support bar is checked. If that bar is null the
        // method returns without looking at the platform bar.
        if (activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
                return;
            }
            return;
        }
        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * True exactly when the FLAG_FULLSCREEN bit is set, whatever the other bits are. For example,
     * flags 0x480 give true and 0x080 give false.
     */
    public static final boolean isFullscreen(@org.jetbrains.annotations.NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        int flags = window.getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static final void setActivityTitle(@org.jetbrains.annotations.NotNull Activity activity, @StringRes int title) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // getString throws Resources.NotFoundException when the id does not match any string
        // resource.
        String string = activity.getString(title);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(resId)");
        setActivityTitle(activity, string);
    }

    public static final void setActivityTitle(@org.jetbrains.annotations.NotNull Activity activity, @org.jetbrains.annotations.NotNull String title) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(title, "title");
        // Uses the same bar lookup order as hideActionBar. The title is silently dropped when the
        // chosen bar is null.
        if (activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(title);
                return;
            }
            return;
        }
        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public static final void setFragmentTitle(@org.jetbrains.annotations.NotNull Fragment fragment, @StringRes int title) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        String string = fragment.getString(title);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(resId)");
        setFragmentTitle(fragment, string);
    }

    public static final void setFragmentTitle(@org.jetbrains.annotations.NotNull Fragment fragment, @org.jetbrains.annotations.NotNull String title) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(title, "title");
        // requireActivity throws IllegalStateException when the fragment is not attached, so call
        // this only while the fragment is attached.
        Activity activity = fragment.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        if (activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(title);
                return;
            }
            return;
        }
        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public static final void showActionBar(@org.jetbrains.annotations.NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
                return;
            }
            return;
        }
        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Returns the same activity instance unchanged, after the non-null check.
     */
    @org.jetbrains.annotations.NotNull
    public static final Activity getContext(@org.jetbrains.annotations.NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        return activity;
    }
}
