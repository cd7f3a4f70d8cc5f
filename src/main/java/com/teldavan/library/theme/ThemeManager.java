package com.teldavan.library.theme;

import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.teldavan.library.AppContext;

/** The quote library's skin: the program's skin mode setting (0 day, 1 night). */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public int getSkinMode() {
        return SharedPreferencesManager.getSkinMode(AppContext.getContext());
    }
}
