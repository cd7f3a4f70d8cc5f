package com.talrevel.base.entity

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * An ApiError with the screen it came from, as passed to the registered error consumers.
 */
class HttpErrorWrapper(val error: ApiError, val context: Context?, val fragment: Fragment?) {
    val tContext: Context?
        get() = context

    override fun toString(): String {
        return "HttpErrorWrapper(error=$error, context=$context, fragment=$fragment)"
    }
}
