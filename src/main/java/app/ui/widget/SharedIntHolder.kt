/*
 * Holds one shared Int; assigning Int.MAX_VALUE stores 1 instead.
 */
package app.ui.widget

object SharedIntHolder {
    var value: Int = 0
        set(value) {
            field = if (value >= Int.MAX_VALUE) 1 else value
        }
}
