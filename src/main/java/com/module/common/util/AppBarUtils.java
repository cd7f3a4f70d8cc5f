package com.module.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.module.common.widget.refreshlayout.header.LottieHeader;

/**
 * Status bar and title bar set-up of the second program: screens draw under a transparent status
 * bar and push their top views down by its height. (Also imported as UiUtils and ViewUtils.)
 */
public class AppBarUtils {
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void initStatusBar(Activity activity) {
        setFullScreen(activity);
    }

    public static void setStatusBar(Activity activity) {
        setFullScreen(activity);
    }

    public static void initToolbar(Activity activity, Toolbar toolbar) {
        setFullScreen(activity);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
    }

    /** Adds the status bar height above the view's content; heightDp is the bar's own height. */
    public static void setStatusBarPadding(Activity activity, View view, int heightDp) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DimenUtils.getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setIconPadding(Activity activity, View view, int heightDp) {
        setStatusBarPadding(activity, view, heightDp);
    }

    public static void setTopMargin(Activity activity, View view, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += DimenUtils.getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    public static void setRefreshHeaderStyle(Activity activity, LottieHeader header) {
        header.setColorBg(Color.TRANSPARENT);
    }

    public static void setLottieHeader(Activity activity, LottieHeader header) {
        setRefreshHeaderStyle(activity, header);
    }
}
