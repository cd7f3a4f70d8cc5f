/*
 * Extension helpers for an Activity or Fragment that toggle the action bar, fullscreen mode and
 * the title. Each helper checks for AppCompatActivity to use the support action bar, otherwise the
 * framework one, and does nothing when that bar is null. Fullscreen state lives in the window's
 * FLAG_FULLSCREEN bit, which fullscreen sets or clears and isFullscreen reads.
 */
package com.talrevel.base.ui

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import android.view.WindowManager

val Activity.context: Activity get() = this

fun Activity.showActionBar() {
    if (this is AppCompatActivity) {
        supportActionBar?.show()
    } else {
        actionBar?.show()
    }
}

fun Activity.hideActionBar() {
    if (this is AppCompatActivity) {
        supportActionBar?.hide()
    } else {
        actionBar?.hide()
    }
}

/**
 * 设置全屏
 * @param enable 是否全屏
 * @param hideBar 是否隐藏bar,默认为只有`enable参数为true才会隐藏bar`
 */
fun Activity.fullscreen(enable: Boolean, hideBar: Boolean = true) {
    // The attributes are edited on this object and only take effect when assigned back to the
    // window at the end.
    val params = window.attributes
    if (enable) {
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        if (hideBar) {
            hideActionBar()
        }
    } else {
        // Clearing with the inverted mask changes only the fullscreen bit; with hideBar true,
        // leaving fullscreen also shows the bar again.
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        if (hideBar) {
            showActionBar()
        }
    }
    window.attributes = params
}

/**
 * 当前Activity是否为全屏模式
 */
fun Activity.isFullscreen(): Boolean {
    val params = window.attributes
    // Masks out the one bit, so other window flags don't affect the result.
    return (params.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
}

fun Fragment.setActivityTitle(@StringRes resId: Int) {
    setActivityTitle(getString(resId))
}

fun Fragment.setActivityTitle(title: String) {
    // requireActivity throws if the fragment is not attached to an activity.
    val activity = requireActivity()
    if (activity is AppCompatActivity) {
        activity.supportActionBar?.setTitle(title)
    } else {
        activity.actionBar?.setTitle(title)
    }
}

fun Activity.setActivityTitle(@StringRes resId: Int) {
    setActivityTitle(getString(resId))
}

fun Activity.setActivityTitle(title: String) {
    if (this is AppCompatActivity) {
        supportActionBar?.setTitle(title)
    } else {
        actionBar?.setTitle(title)
    }
}
