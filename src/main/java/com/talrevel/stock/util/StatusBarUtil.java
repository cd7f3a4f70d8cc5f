/*
 * Controls the status bar for an activity in three ways: it makes the window draw content under a
 * transparent bar, it picks dark or light bar icons through the decor view's
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit, and it grows a title bar's padding or height by the bar
 * height read from system resources. initStatusBar chains the first two, with the icon colour
 * taken from the saved skin mode. Most other public methods only forward to one of these. Flag
 * changes keep the other system UI bits, and nothing is cached, so each call reads the current
 * window and resources.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrevel.stock.data.manager.SharedPreferencesManager;

/**
 * 状态栏：沉浸（内容画到状态栏下）、状态栏图标深浅色、给标题栏补状态栏高度
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen resource by name; getIdentifier returns 0 when it is
        // absent, and the height is then reported as 0 instead of failing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Same lookup as the status bar height; a missing resource gives 0, which also makes
        // isNavigationBarShow false.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 内容区底部到屏幕底部之间留有导航栏 */
    public static boolean isNavigationBarShow(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Compares the content's bottom edge on screen with the display height: content at top 0
        // with height 2200 on a 2340-pixel display gives 2200 < 2340, which counts as a navigation
        // bar only if the system reports a nonzero bar height.
        return location[1] + content.getHeight() < screenHeight && getNavigationBarHeight(activity) > 0;
    }

    // ---------------------------------------------------------------- 沉浸式

    /** 透明状态栏，内容画到状态栏下面 */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag removes the system's tinted bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the colour set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORed into the current flags, so a light-status-bar bit that is already set survives; the
        // layout flags let content start at the top of the screen, behind the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucent(Activity activity) { setTransparent(activity); }
    public static void setTranslucent(Activity activity, View view) { setTransparent(activity); }
    public static void setTranslucentStatus(Activity activity) { setTransparent(activity); }
    public static void transparent(Activity activity) { setTransparent(activity); }
    public static void transparentStatusBar(Activity activity) { setTransparent(activity); }
    public static void applyImmersive(Activity activity) { setTransparent(activity); }
    public static void applyImmersive(Context context, View view) {
        if (context instanceof Activity) {
            setTransparent((Activity) context);
        }
    }

    /** 沉浸 + 按当前皮肤（日间深色图标，夜间浅色图标） */
    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
        applySkinStatusBar(activity);
    }

    public static void init(Activity activity) { initStatusBar(activity); }
    public static void setup(Activity activity) { initStatusBar(activity); }
    public static void setupStatusBar(Activity activity) { initStatusBar(activity); }
    public static void setStatusBar(Activity activity) { initStatusBar(activity); }
    public static void setStatusBarStyle(Activity activity) { initStatusBar(activity); }
    public static void setStatusBarMode(Activity activity) { initStatusBar(activity); }
    public static void applyStatusBar(Activity activity) { initStatusBar(activity); }
    public static void applyStatusBarStyle(Activity activity) { initStatusBar(activity); }
    public static void applyStatusBarColor(Activity activity) { initStatusBar(activity); }
    public static void applyDefaultStatusBar(Activity activity) { initStatusBar(activity); }
    public static void setDefaultStyle(Activity activity) { initStatusBar(activity); }
    public static void updateStatusBar(Activity activity) { initStatusBar(activity); }

    public static void applySkinStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        // Skin mode 1 gives light icons; every other value gives dark icons.
        if (SharedPreferencesManager.getSkinMode(activity) == 1) {
            setDarkMode(activity);
        } else {
            setLightMode(activity);
        }
    }

    // ---------------------------------------------------------------- 图标颜色

    /** 浅色背景：状态栏深色图标 */
    public static void setLightMode(Activity activity) {
        setDarkIcons(activity, true);
    }

    /** 深色背景：状态栏浅色图标 */
    public static void setDarkMode(Activity activity) {
        setDarkIcons(activity, false);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older systems keep their
        // default icon colour.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes: flags 0x500 become 0x2500 for dark icons, and
        // clearing the bit gives 0x500 back.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightStatusBar(Activity activity) { setLightMode(activity); }
    public static void lightStatusBar(Activity activity) { setLightMode(activity); }
    public static void setDarkText(Activity activity) { setLightMode(activity); }
    public static void setTextDark(Activity activity) { setLightMode(activity); }
    public static void setDayStatusBar(Activity activity) { setLightMode(activity); }
    public static void setDarkStatusBar(Activity activity) { setDarkMode(activity); }
    public static void setLightText(Activity activity) { setDarkMode(activity); }
    public static void setNightStatusBar(Activity activity) { setDarkMode(activity); }
    /**
     * Always gives light icons over a transparent bar, whatever the skin mode.
     */
    public static void setFuturesStyle(Activity activity) {
        setTransparent(activity);
        setDarkMode(activity);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            // Unlike setTransparent, this sets no layout flags, so it only recolours the bar.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * The window must not be null; FLAG_FULLSCREEN hides the status bar, and clearing it shows the
     * bar again.
     */
    public static void setFullScreen(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // ---------------------------------------------------------------- 给视图补状态栏高度

    /** 状态栏占位视图：高度设为状态栏高度 */
    public static void setStatusBarHeight(View view, Context context) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A null context falls back to the view's own, so callers may pass null.
        int height = getStatusBarHeight(context != null ? context : view.getContext());
        // A view not yet placed in a parent may have no layout params; it then gets full width and
        // the bar height.
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    public static void setStatusBarInsert(View view, Context context) { setStatusBarHeight(view, context); }
    public static void setStatusBarInsertHeight(View view, Context context) { setStatusBarHeight(view, context); }
    public static void insertStatusBar(View view, Context context) { setStatusBarHeight(view, context); }
    public static void adjustStatusBarInsert(View view, Context context) { setStatusBarHeight(view, context); }
    public static void applyStatusBarInset(View view, Context context) { setStatusBarHeight(view, context); }
    public static void adjustForStatusBar(View view, Context context) { setStatusBarHeight(view, context); }

    /** 标题栏：上边距加状态栏高度 */
    public static void setStatusBarPadding(View view, Context context) {
        if (view == null) {
            return;
        }
        int statusHeight = getStatusBarHeight(context != null ? context : view.getContext());
        // Added to the current top padding, so each call adds the bar height again: a top padding
        // of 8 with a 63-pixel bar becomes 71, and a second call makes it 134.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPadding(View view) { setStatusBarPadding(view, null); }
    public static void setPaddingTop(View view) { setStatusBarPadding(view, null); }
    public static void setTitlePadding(View view) { setStatusBarPadding(view, null); }

    /** 标题栏：上边距与高度都加上状态栏高度（固定高度的标题栏） */
    public static void setPaddingAndHeight(View view, Context context) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int statusHeight = getStatusBarHeight(context != null ? context : view.getContext());
        // Only a fixed pixel height grows, because MATCH_PARENT and WRAP_CONTENT are negative and
        // those views get padding only. A 144-pixel bar becomes 207 with a 63-pixel status bar,
        // and the extra top padding leaves 144 pixels for the content.
        if (lp != null && lp.height > 0) {
            lp.height += statusHeight;
            view.setLayoutParams(lp);
        }
        setStatusBarPadding(view, context);
    }

    public static void fitStatusBar(View view, Context context) { setPaddingAndHeight(view, context); }
    public static void fitStatusBarHeight(View view, Context context) { setPaddingAndHeight(view, context); }
}
