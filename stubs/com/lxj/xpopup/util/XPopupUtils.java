// Stand-in for XPopup 2.x (com.lxj.xpopup.util.XPopupUtils): window width and navigation-bar facts.
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

public class XPopupUtils {
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** True when the window's decor is shorter than the screen by a navigation bar. */
    public static boolean isNavBarVisible(Window window) {
        if (window == null) return false;
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screen = decor.getResources().getDisplayMetrics().heightPixels;
        return visible.bottom > 0 && visible.bottom < screen && getNavBarHeight() > 0;
    }
}
