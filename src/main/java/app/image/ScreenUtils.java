/*
 * Computes the usable screen height in pixels. Ordinary screens use the display-metrics height,
 * while long screens use the physical display height minus the navigation bar. Long-screen
 * detection and the physical sizes are computed once and cached in static fields, so later calls
 * return the first result even if the display changes. The navigation bar is detected by looking
 * for a decor-view child whose id is named "navigationBarBackground".
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScreenUtils
{

  /**
   * Only meaningful once longScreenChecked is true; isLongScreen sets both.
   */
  public static volatile boolean longScreen = false;
  public static volatile boolean longScreenChecked = false;

  /**
   * Index 0 holds the portrait real size and index 1 any other orientation; each is filled on
   * first use and never refreshed.
   */
  @NonNull
  public static volatile Point[] cachedSizes = new Point[2];

  public static int getUsableHeight(@Nullable Context context)
  {
    int result = 0;
    if (!ScreenUtils.isLongScreen(context))
    {
      result = ScreenUtils.getDisplayHeight(context);
    } else
    {
      result = ScreenUtils.getContentHeight(context);
    }
    return result;
  }

  /**
   *
   * Method description 获取屏幕高度
   *
   * @param context
   * @return
   *
   */
  public static int getDisplayHeight(@Nullable Context context)
  {
    int result = 0;
    if (context != null)
    {
      result = context.getResources().getDisplayMetrics().heightPixels;
    }
    return result;
  }

  /**
   *
   * Method description 获取内容高度
   *
   * @param context
   * @return
   */
  public static int getContentHeight(@Nullable Context context)
  {
    int result = 0;
    // Before API 17 the real size is not read, so the display-metrics height minus the bar is used
    // instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      result = getDisplayHeight(context) - getNavigationBarHeight(context);
      return result;
    }
    int idx;
    if (context != null)
    {
      idx = context.getResources().getConfiguration().orientation;
    } else
    {
      return result;
    }

    if (idx == Configuration.ORIENTATION_PORTRAIT)
    {
      idx = 0;
    } else
    {
      idx = 1;
    }

    Point realSize;
    if (cachedSizes[idx] == null)
    {
      WindowManager windowManager;
      if (context != null)
      {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      } else
      {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
      }

      if (windowManager == null)
      {
        result = getDisplayHeight(context) - getNavigationBarHeight(context);
        return result;
      }

      Display display = windowManager.getDefaultDisplay();
      realSize = new Point();
      display.getRealSize(realSize);
      cachedSizes[idx] = realSize;
    }
    // For example, a portrait real size of 1080x2340 with a 126 px bar gives 2340 - 126 = 2214.
    result = cachedSizes[idx].y - getNavigationBarHeight(context);

    return result;
  }

  /**
   *
   * Method description 是否存在底部虚拟菜单
   *
   * @param activity
   * @return
   *
   */
  public static boolean hasNavigationBar(@NonNull Activity activity)
  {
    boolean result = false;
    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();

    if (rootView != null)
    {
      boolean isNavigationBar;
      for (int i = 0; i < rootView.getChildCount(); i++)
      {
        rootView.getChildAt(i).getContext().getPackageName();
        // Children without an id are skipped, so getResourceEntryName only runs for ids that are
        // set.
        isNavigationBar = rootView.getChildAt(i).getId() != View.NO_ID;
        if (isNavigationBar)
        {
          String resourceName = activity.getResources().getResourceEntryName(rootView.getChildAt(i).getId());
          isNavigationBar = "navigationBarBackground".equals(resourceName);
        }
        if (isNavigationBar)
        {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   *
   * Method description 底部虚拟菜单高度
   *
   * @param context
   * @return
   */
  public static int getNavigationBarHeight(Context context)
  {
    int result = 0;
    // context must be an Activity, because it is cast for the decor-view check. The height then
    // comes from the platform dimen and stays 0 if that dimen is missing.
    if (hasNavigationBar((Activity) context))
    {
      Resources res = context.getResources();
      int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
      if (resourceId > 0)
      {
        result = res.getDimensionPixelSize(resourceId);
      }
    }
    return result;
  }

  /**
   * 是否为长屏：屏幕长边与短边之比不小于1.97
   *
   * @param context
   * @return
   */
  public static boolean isLongScreen(Context context)
  {
    if (longScreenChecked)
    {
      return longScreen;
    }
    // The flag is set before any return, so pre-Lollipop devices and a missing WindowManager cache
    // false permanently.
    longScreenChecked = true;
    longScreen = false;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    {
      return false;
    }

    WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    if (windowManager == null)
    {
      return false;
    }
    Display display = windowManager.getDefaultDisplay();
    Point realSize = new Point();
    display.getRealSize(realSize);
    float shortSide;
    float longSide;
    if (realSize.x < realSize.y)
    {
      shortSide = realSize.x;
      longSide = realSize.y;
    } else
    {
      shortSide = realSize.y;
      longSide = realSize.x;
    }
    // For example, 1080x2160 gives 2.0 and counts as long, while 1080x1920 gives about 1.78 and
    // does not. Orientation does not matter because the sides are sorted first.
    if (longSide / shortSide >= 1.97F)
    {
      longScreen = true;
    } else
    {
      longScreen = false;
    }
    return longScreen;
  }
}
