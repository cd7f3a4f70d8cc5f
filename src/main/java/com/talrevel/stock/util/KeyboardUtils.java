/*
 * Static shortcut that hands hiding the keyboard for a view to KeyboardUtil.
 */
package com.talrevel.stock.util;

import android.view.View;

import com.talrevel.stock.keybord.KeyboardUtil;

/**
 * 收起软键盘：同 {@link KeyboardUtil}
 */
public class KeyboardUtils {
    public static void hideKeyboard(View view) {
        KeyboardUtil.hideKeyboard(view);
    }
}
