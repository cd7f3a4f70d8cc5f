package app.util3

import android.content.Context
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
}
