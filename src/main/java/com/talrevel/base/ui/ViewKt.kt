package com.talrevel.base.ui

import android.os.Build
import androidx.annotation.IntRange
import android.view.View
import com.talrevel.base.internal.Views

/**
 * hide(false) makes the view visible. show(false) makes it GONE, not INVISIBLE.
 */
fun View.hide(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View.show(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.invisible(invisible: Boolean = true) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

val View.isShow: Boolean
    get() = isVisible

val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

val View.isGone: Boolean
    get() = visibility == View.GONE

val View.isHide: Boolean
    get() = isGone

/**
 * 点击事件延时设置
 * @param times 点击次数
 * @param interval 延时特定时间允许下次点击
 * @param action 事件处理
 */
fun View.onClick(@IntRange(from = 1) times: Int = 1, @IntRange(from = 1) interval: Int = 500, action: () -> Unit) =
    Views.onClick(this, times, interval, action)

/**
 * A generated id is set on the view, so later calls return the same value. Below API 17,
 * hashCode is used.
 */
fun View.getViewId(): Int {
    var vid = this.id
    if (vid == View.NO_ID) {
        vid =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) this.hashCode() else View.generateViewId()
        this.id = vid
    }
    return vid
}
