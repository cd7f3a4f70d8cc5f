package app.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import m.k2.v.f0;

/**
 * 显示相关检查
 */
public final class DisplayKt {
  /**
   * 检查是否是横向
   */
  public static final boolean isLandscape(@q.d.a.d Context $this$isLandscape) {
    f0.q($this$isLandscape, "$this$isLandscape");
    Resources resources = $this$isLandscape.getResources();
    f0.h(resources, "resources");
    // 2 is ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. ORIENTATION_UNDEFINED (0) makes
    // both checks false.
    if (resources.getConfiguration().orientation == 2) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * 检查是否是竖向
   */
  public static final boolean isPortrait(@q.d.a.d Context $this$isPortrait) {
    f0.q($this$isPortrait, "$this$isPortrait");
    Resources resources = $this$isPortrait.getResources();
    f0.h(resources, "resources");
    if (resources.getConfiguration().orientation == 1) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * 强制切换横向
   */
  public static final void setLandscape(@q.d.a.d Activity $this$setLandscape) {
    f0.q($this$setLandscape, "$this$setLandscape");
    // 0 is SCREEN_ORIENTATION_LANDSCAPE. The lock stays until another orientation is requested and
    // may recreate the activity.
    $this$setLandscape.setRequestedOrientation(0);
  }
  /**
   * 强制切换竖向
   */
  public static final void setPortrait(@q.d.a.d Activity $this$setPortrait) {
    f0.q($this$setPortrait, "$this$setPortrait");
    // 1 is SCREEN_ORIENTATION_PORTRAIT, with the same lasting lock as setLandscape.
    $this$setPortrait.setRequestedOrientation(1);
  }
  /**
   * 获取显示大小
   */
  @q.d.a.d
  public static final Point getDisplaySize(@q.d.a.d Context $this$getDisplaySize) {
    f0.q($this$getDisplaySize, "$this$getDisplaySize");
    Point point = new Point();
    // A new Point is created each call. getSize reports the app area of the default display, which
    // can leave out system bars.
    SystemServiceKt.getWindowManager($this$getDisplaySize).getDefaultDisplay().getSize(point);
    return point;
  }
  /**
   * 获取屏幕宽度
   */
  public static final int getScreenWidth(@q.d.a.d Context $this$getScreenWidth) {
    f0.q($this$getScreenWidth, "$this$getScreenWidth");
    // Width and height follow the current rotation, so they swap between portrait and landscape.
    Point point = getDisplaySize($this$getScreenWidth);
    return point.x;
  }
  /**
   * 获取屏幕高度
   */
  public static final int getScreenHeight(@q.d.a.d Context $this$getScreenHeight) {
    f0.q($this$getScreenHeight, "$this$getScreenHeight");
    Point point = getDisplaySize($this$getScreenHeight);
    return point.y;
  }
  /**
   * 获取DisplayMetrics
   */
  @q.d.a.d
  public static final DisplayMetrics getDisplayMetrics(@q.d.a.d Context $this$getDisplayMetrics) {
    f0.q($this$getDisplayMetrics, "$this$getDisplayMetrics");
    DisplayMetrics metrics = new DisplayMetrics();
    // Metrics come from the default display through the window manager, not from the context's own
    // resources.
    SystemServiceKt.getWindowManager($this$getDisplayMetrics).getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }
}
