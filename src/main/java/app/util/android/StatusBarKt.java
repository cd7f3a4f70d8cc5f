package app.util.android;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import m.k2.v.f0;

//状态栏相关
public final class StatusBarKt {

  /**
   *  显示status_bar
   */
  public static final void showStatusBar(@q.d.a.d Activity $this$showStatusBar) {
    f0.q($this$showStatusBar, "$this$showStatusBar");
    // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, and clearing it lets the status bar show
    // again.
    $this$showStatusBar.getWindow().clearFlags(1024);
  }
  /**
   *  隐藏status_bar
   */
  public static final void hideStatusBar(@q.d.a.d Activity $this$hideStatusBar) {
    f0.q($this$hideStatusBar, "$this$hideStatusBar");
    $this$hideStatusBar.getWindow().addFlags(1024);
  }
  /**
   *  是否正在显示status_bar
   */
  public static final boolean isStatusBarShowing(@q.d.a.d Activity $this$isStatusBarShowing) {
    f0.q($this$isStatusBarShowing, "$this$isStatusBarShowing");
    Window window = $this$isStatusBarShowing.getWindow();
    f0.h(window, "window");
    WindowManager.LayoutParams params = window.getAttributes();
    // Only FLAG_FULLSCREEN is read. System UI visibility settings can hide the bar while this
    // still returns true.
    if ((params.flags & 1024) == 0) {
      return true;
    } else {
      return false;
    }
  }
}
