/*
 * Adds each pair to the Intent as an extra, choosing the putExtra overload from the value's
 * runtime type, and returns the same Intent for chaining. Branches are tried in order, so a String
 * is matched before CharSequence, and a Bundle before Parcelable. A Parcelable that is also
 * Serializable goes in as Parcelable. Values that match no branch, including null, are skipped
 * silently.
 */
package app.ui.widget

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun <T> Intent.putExtras(vararg params: Pair<String, T>): Intent {
    if (params.isEmpty()) return this
    for ((key, value) in params) {
        when (value) {
            is Int -> putExtra(key, value)
            is Byte -> putExtra(key, value)
            is Char -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Short -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is String -> putExtra(key, value)
            is IntArray -> putExtra(key, value)
            is ByteArray -> putExtra(key, value)
            is CharArray -> putExtra(key, value)
            is LongArray -> putExtra(key, value)
            is FloatArray -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is ShortArray -> putExtra(key, value)
            is DoubleArray -> putExtra(key, value)
            is BooleanArray -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is Array<*> -> when {
                // Object arrays are sorted by element type; any other array is stored as
                // Serializable.
                value.isArrayOf<String>() -> putExtra(key, value as Array<String?>)
                value.isArrayOf<Parcelable>() -> putExtra(key, value as Array<Parcelable?>)
                value.isArrayOf<CharSequence>() -> putExtra(key, value as Array<CharSequence?>)
                else -> putExtra(key, value as Serializable)
            }
            is Serializable -> putExtra(key, value)
        }
    }
    return this
}
