/*
 * Reports the light skin as active when ThemeManager's current skin mode equals 0.
 */
package com.zentalia.futures.util;

import com.teldavan.library.theme.ThemeManager;
import com.bramevan.library.utils.SPUtils;

/**
 * 皮肤管理
 *
 */
public class SkinUtils {
    private static SPUtils spUtils;
    private static void initSPUtils(){
    }

    public static boolean isLightSkin() {
        return ThemeManager.getInstance().getSkinMode() == 0;
    }

    public static void clear(){
    }
}
