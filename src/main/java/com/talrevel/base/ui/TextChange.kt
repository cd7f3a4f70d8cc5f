/*
 * TextView extensions that forward each onTextChanged call to a lambda, or test for empty text.
 * The before and after callbacks are empty. Each call adds another watcher and removes none.
 */
package com.talrevel.base.ui

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

/**
 * Runs action on every text change with the arguments of TextWatcher.onTextChanged.
 */
fun TextView.onTextChange(action: (CharSequence?, Int, Int, Int) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            action(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
    })
}

/**
 * Same as onTextChange; each call adds its own watcher.
 */
fun TextView.onTextChanged(action: (CharSequence?, Int, Int, Int) -> Unit) = onTextChange(action)

fun TextView.addOnTextChanged(action: (CharSequence?, Int, Int, Int) -> Unit) = onTextChange(action)

/**
 * True for null or zero-length text.
 */
fun TextView.isEmptyText(): Boolean = TextUtils.isEmpty(text)

fun TextView.isTextEmpty(): Boolean = isEmptyText()
