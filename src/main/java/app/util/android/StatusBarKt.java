/*
 * Shows, hides and tests the status bar by setting, clearing and reading
 * WindowManager.LayoutParams.FLAG_FULLSCREEN on the activity's window.
 */
package app.util.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

//状态栏相关
public final class StatusBarKt {

  /**
   *  显示status_bar
   */
  public static final void showStatusBar(@org.jetbrains.annotations.NotNull Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // Clears only FLAG_FULLSCREEN, so status bar hiding set by other means, such as system UI
    // visibility flags, still applies.
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
  /**
   *  隐藏status_bar
   */
  public static final void hideStatusBar(@org.jetbrains.annotations.NotNull Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
  /**
   *  是否正在显示status_bar
   */
  public static final boolean isStatusBarShowing(@org.jetbrains.annotations.NotNull Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    Window window = activity.getWindow();
    Intrinsics.checkExpressionValueIsNotNull(window, "window");
    // Reads only FLAG_FULLSCREEN, so a bar hidden by other means still reports true.
    if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
      return true;
    } else {
      return false;
    }
  }
}
