package app.util

import android.content.Context
import android.util.TypedValue

/**
 * Reads a string the theme gives under an attribute, or the default string where the theme has none.
 */
object ThemeResolver {
    fun resolveString(context: Context, attr: Int, defaultRes: Int): String {
        val value = TypedValue()
        if (context.theme.resolveAttribute(attr, value, true) && value.string != null) {
            return value.string.toString()
        }
        return context.getString(defaultRes)
    }
}
