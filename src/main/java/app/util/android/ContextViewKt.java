/*
 * Static helpers that read a color and the status bar height from resources, inflate layouts from
 * a Context or a Fragment, and check night mode. The Fragment forms inflate through
 * LayoutInflater.from(fragment.getContext()), so that context must be non-null when they are
 * called. The WithDefaults forms take a bit mask. Bit 2 forces parent to null, and bit 4 makes
 * attachToParent follow whether parent is non-null. They then delegate to the plain inflate
 * methods. The Intrinsics checks throw when a parameter or result marked NotNull is null.
 */
package app.util.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * 渲染
 */
public final class ContextViewKt {
  /**
   * 根据id获取颜色
   */
  public static final int getResColor(@org.jetbrains.annotations.NotNull Context context, int id) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Uses the one-argument Resources.getColor, so no theme is applied. ResourceKt.getColor goes
    // through ContextCompat instead.
    return context.getResources().getColor(id);
  }

  /**
   * 获取状态栏高度
   */
  public static final int getStatusBarHeight(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Looks up the status bar dimen by name in the platform's own android package rather than the
    // app's resources.
    int identifier = context.getResources().getIdentifier(
            "status_bar_height", "dimen", "android");
    // Resource identifiers are positive when found, so 0 means not found, and the method then
    // returns 0 pixels instead of throwing.
    return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
  }

  /**
   * 获取view
   */
  @org.jetbrains.annotations.NotNull
  public static final View inflateFromContext(@org.jetbrains.annotations.NotNull Context context,
                                              @LayoutRes int layoutId, @org.jetbrains.annotations.Nullable ViewGroup parent,
                                              boolean attachToParent) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // When attachToParent is true, the new view is added to parent and inflate returns parent
    // rather than the layout's own root.
    View view = LayoutInflater.from(context).inflate(layoutId, parent, attachToParent);
    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this…, parent, attachToParent)");
    return view;
  }

  /**
   * 获取view
   */
  @org.jetbrains.annotations.NotNull
  public static final View inflateFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                               @LayoutRes int layoutId, @org.jetbrains.annotations.Nullable ViewGroup parent,
                                               boolean attachToParent) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    // A detached fragment has a null getContext, and the inflation then fails, so call this only
    // while the fragment is attached.
    View view = LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent,
            attachToParent);
    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…, parent, attachToParent)");
    return view;
  }

  /**
   * 获取view，defaultMask中置位的参数使用默认值（parent为null，attachToParent取决于parent是否为空）
   */
  @org.jetbrains.annotations.NotNull
  public static View inflateFromContextWithDefaults(Context context, int layoutId, ViewGroup parent,
                                                    boolean attachToParent, int defaultMask,
                                                    Object ignored) {
    // Bit 2 marks parent as defaulted, so whatever parent was passed is dropped.
    if ((defaultMask & 2) != 0) {
      parent = null;
    }
    // Runs after the parent step, so a defaulted parent also gives attachToParent false. For
    // example, mask 6 gives null and false, while mask 4 with a non-null parent gives true.
    if ((defaultMask & 4) != 0) {
      attachToParent = parent != null;
    }
    return inflateFromContext(context, layoutId, parent, attachToParent);
  }

  /**
   * 获取view，defaultMask中置位的参数使用默认值（parent为null，attachToParent取决于parent是否为空）
   */
  @org.jetbrains.annotations.NotNull
  public static View inflateFromFragmentWithDefaults(Fragment fragment, int layoutId, ViewGroup parent,
                                                     boolean attachToParent, int defaultMask,
                                                     Object ignored) {
    // Same mask rules as the Context form: bit 2 clears parent first, then bit 4 derives
    // attachToParent from the result.
    if ((defaultMask & 2) != 0) {
      parent = null;
    }
    if ((defaultMask & 4) != 0) {
      attachToParent = parent != null;
    }
    return inflateFromFragment(fragment, layoutId, parent, attachToParent);
  }

  /**
   * 获取view
   */
  @org.jetbrains.annotations.NotNull
  public static final View inflateRecyclerItem(@org.jetbrains.annotations.NotNull Context context,
                                               @LayoutRes int layoutId, @org.jetbrains.annotations.Nullable ViewGroup parent) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Always passes false, so parent only supplies layout params and the row is left for the list
    // adapter to attach.
    View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this…nflate(id, parent, false)");
    return view;
  }

  /**
   * 获取view
   */
  @org.jetbrains.annotations.NotNull
  public static final View inflateRecyclerItemFromFragment(@org.jetbrains.annotations.NotNull Fragment fragment,
                                                           @LayoutRes int layoutId, @org.jetbrains.annotations.Nullable ViewGroup parent) {
    Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    // Same as inflateRecyclerItem but uses the fragment's context, which must be non-null.
    View view = LayoutInflater.from(fragment.getContext()).inflate(layoutId, parent,
            false);
    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…nflate(id, parent, false)");
    return view;
  }

   /**
   * 是否是夜间模式
   */
  public static final boolean isNightMode(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Resources resources = context.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    // Masks out just the night bits of uiMode, so both UI_MODE_NIGHT_NO and
    // UI_MODE_NIGHT_UNDEFINED return false.
    if ((resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
      return true;
    } else {
      return false;
    }
  }
}
