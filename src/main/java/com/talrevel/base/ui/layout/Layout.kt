package com.talrevel.base.ui.layout

import android.content.res.Resources
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * Helpers for building views in code: layout-param constants, dp conversion with the system
 * density, and ids for views named by a string.
 */
val matchParent: Int
    get() = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int
    get() = ViewGroup.LayoutParams.WRAP_CONTENT

fun matchParent(): Int = matchParent

fun wrapContent(): Int = wrapContent

val gravityCenter: Int
    get() = Gravity.CENTER

val gravityCenterVertical: Int
    get() = Gravity.CENTER_VERTICAL

fun bold(): Int = Typeface.BOLD

fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Int.dp: Int
    get() = dp(this)

@JvmName("dpOf")
fun Int.dp(): Int = dp(this)

private val layoutIds = HashMap<String, Int>()

/**
 * The same name always gives the same generated view id.
 */
fun String.toLayoutId(): Int = synchronized(layoutIds) {
    layoutIds.getOrPut(this) { View.generateViewId() }
}
