/*
 * Closes the soft keyboard of the window that a given view belongs to. It also holds two static
 * flags that callers set while switching between the custom stock keyboard and the system
 * keyboard.
 */
package com.talrevel.stock.keybord;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统软键盘：收起，以及自选股键盘与系统键盘切换时的状态
 */
public class KeyboardUtil {
    /** 自定义键盘正在显示（系统键盘让位） */
    public static boolean keyboardActive;
    /** 用户手动收起过键盘 */
    public static boolean manualHide;

    /**
     * A null view is ignored. Otherwise the view's window token picks which window's keyboard
     * closes.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void setKeyboardActive(boolean active) {
        keyboardActive = active;
    }

    public static void setManualHide(boolean hide) {
        manualHide = hide;
    }
}
