/*
 * Implements every `TextWatcher` callback as a no-op, so subclasses such as `DigitsTextWatcher`
 * override only what they need.
 */
package com.talrevel.base.util

import android.text.Editable
import android.text.TextWatcher

/**
 * 快速创建 TextWatch 属性所需的兼容器
 */
abstract class SimpleTextWatcher : TextWatcher {
    override fun afterTextChanged(p0: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
