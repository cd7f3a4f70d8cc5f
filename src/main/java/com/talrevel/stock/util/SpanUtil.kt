package com.talrevel.stock.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Text with one coloured tail.
 */
class SpanUtil {
    companion object {
        /** text with color from start to its end; a start outside the text leaves it plain. */
        fun getColorSpan(text: String, color: Int, start: Int): SpannableString {
            val span = SpannableString(text)
            if (start in 0 until text.length) {
                span.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return span
        }
    }
}
