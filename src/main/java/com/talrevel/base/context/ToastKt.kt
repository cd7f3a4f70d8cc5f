/*
 * Shows short or long toast messages through one shared Toast, built once and reused by every
 * extension, so each call sets the text and duration before show and replaces the text of the
 * shared toast. The Context receiver is never used. The Fragment overloads do nothing when the
 * fragment has no context.
 */
package com.talrevel.base.context

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.talrevel.base.provider.ContextProvider

/**
 * Built on the first toast call from the ContextProvider context, not the caller's context.
 */
private val gToast by lazy {
    Toast.makeText(ContextProvider.getContext(), "", Toast.LENGTH_SHORT)
}

fun Context.toast(@StringRes textId: Int) {
    gToast.setText(textId)
    gToast.duration = Toast.LENGTH_SHORT
    gToast.show()
}


fun Context.toast(text: String) {
    gToast.setText(text)
    gToast.duration = Toast.LENGTH_SHORT
    gToast.show()
}

fun Fragment.toast(@StringRes textId: Int) {
    context?.toast(textId)
}

fun Fragment.toast(text: String) {
    context?.toast(text)
}

fun Context.toastLong(@StringRes textId: Int) {
    gToast.setText(textId)
    gToast.duration = Toast.LENGTH_LONG
    gToast.show()
}

fun Context.toastLong(text: String) {
    gToast.setText(text)
    gToast.duration = Toast.LENGTH_LONG
    gToast.show()
}

fun Fragment.toastLong(@StringRes textId: Int) {
    context?.toastLong(textId)
}

fun Fragment.toastLong(text: String) {
    context?.toastLong(text)
}
