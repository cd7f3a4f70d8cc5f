/*
 * Reads screen orientation from the resource configuration, requests a fixed orientation for an
 * activity, and measures the default display. The display is reached through the WindowManager
 * that SystemServiceKt returns. getScreenWidth and getScreenHeight both go through getDisplaySize,
 * so each call queries the display again. Their values follow the current rotation, so width and
 * height swap when the device turns.
 */
package app.util.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

/**
 * 显示相关检查
 */
public final class DisplayKt {
  /**
   * 检查是否是横向
   */
  public static final boolean isLandscape(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Resources resources = context.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    // Only ORIENTATION_LANDSCAPE returns true. With ORIENTATION_UNDEFINED, both isLandscape and
    // isPortrait return false.
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * 检查是否是竖向
   */
  public static final boolean isPortrait(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Resources resources = context.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * 强制切换横向
   */
  public static final void setLandscape(@org.jetbrains.annotations.NotNull Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // Requesting an orientation different from the current one can make the system recreate the
    // activity with the new configuration, unless the activity handles orientation changes itself.
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }
  /**
   * 强制切换竖向
   */
  public static final void setPortrait(@org.jetbrains.annotations.NotNull Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
  /**
   * 获取显示大小
   */
  @org.jetbrains.annotations.NotNull
  public static final Point getDisplaySize(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Point point = new Point();
    // getSize writes into the Point it is given, which is why a new Point is made on every call.
    SystemServiceKt.getWindowManager(context).getDefaultDisplay().getSize(point);
    return point;
  }
  /**
   * 获取屏幕宽度
   */
  public static final int getScreenWidth(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return getDisplaySize(context).x;
  }
  /**
   * 获取屏幕高度
   */
  public static final int getScreenHeight(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    return getDisplaySize(context).y;
  }
  /**
   * 获取DisplayMetrics
   */
  @org.jetbrains.annotations.NotNull
  public static final DisplayMetrics getDisplayMetrics(@org.jetbrains.annotations.NotNull Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    DisplayMetrics metrics = new DisplayMetrics();
    // Fills the metrics from the window manager's default display, not from the resource metrics
    // that DimensionsKt reads.
    SystemServiceKt.getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
    return metrics;
  }
}
