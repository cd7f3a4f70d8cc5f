/*
 * Toggles and reads the window's FLAG_FULLSCREEN bit on an Activity, which hides or shows the
 * status bar.
 */
package com.talrevel.base.context

import android.app.Activity
import android.view.WindowManager

/**
 * 设置全屏
 */
fun Activity.hideStatusBar() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

/**
 * 设置非全屏
 */
fun Activity.showStatusBar() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

/**
 * 状态栏是否显示
 *
 */
fun Activity.isStatusBarShowing():Boolean {
    val attrs = window.attributes;
    // The status bar counts as showing only when the fullscreen bit is clear.
    return (attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
}
