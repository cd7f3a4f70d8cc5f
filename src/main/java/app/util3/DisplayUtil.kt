package app.util3

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.graphics.Point

/**
 * Screen measures for the list pages' empty views (the calendar and sub-new stock lists).
 */
object DisplayUtil {
    /** The screen's width and height in pixels (0 x 0 without a context). */
    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        val metrics = context?.resources?.displayMetrics ?: return Point()
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /** The screen's display metrics (the five-level list's row height). */
    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    /** The screen's width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = getDisplayMetrics().widthPixels
}
