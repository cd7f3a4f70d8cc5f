package com.hz.hkus.config;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.teldavan.library.AppContext;

/**
 * The HK/US screens' theme: 2 night, 1 day, from the program's skin setting.
 */
public class ThemeSettings {
    private static final ThemeSettings INSTANCE = new ThemeSettings();

    public static ThemeSettings getInstance() {
        return INSTANCE;
    }

    public int getThemeMode() {
        return SharedPreferencesManager.getSkinMode(AppContext.getContext()) == MyApplication.SKIN_MODE_NIGHT ? 2 : 1;
    }
}
