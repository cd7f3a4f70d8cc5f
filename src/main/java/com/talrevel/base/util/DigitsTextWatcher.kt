/*
 * Keeps an EditText to decimal input. It cuts digits beyond `digits` after the point, turns a lone
 * "." into "0.", and reduces a leading 0 not followed by "." to just "0". With `digits` 2, "3.456"
 * gives 3 > 2 digits after the point, so it becomes "3.45". Each `setText` triggers this watcher
 * again on the corrected text.
 */
package com.talrevel.base.util

import android.widget.EditText

/**
 * 输入框小数点后限制输入几位
 * digit 默认是2位
 */
open class DigitsTextWatcher(var editText: EditText, var digits: Int = 2) : SimpleTextWatcher() {

    fun setDigit(digits: Int) {
        this.digits = digits
    }

    override fun onTextChanged(p0: CharSequence, start: Int, before: Int, count: Int) {
        //以开始位置为判断
        //以.位置为判断
        var text = p0

        // 判断小数点后位数
        if (text.toString().contains(".") && text.length - 1 - text.toString().indexOf(".") > digits) {
            text = text.toString().subSequence(0, text.toString().indexOf(".") + digits + 1)
            editText.setText(text)
            editText.setSelection(text.length)
        }
        //判断是否以.开头
        if (text.toString().trim().substring(0) == ".") {
            text = "0$text"
            editText.setText(text)
            editText.setSelection(2)

        }

        //判断是否以0开头的数字
        if (text.toString().startsWith("0") && text.toString().trim().length > 1) {
            // For example "05" is cut back to "0", while "0.5" passes because its second character
            // is ".".
            if (text.toString().substring(1, 2) != ".") {
                editText.setText(text.subSequence(0, 1))
                editText.setSelection(1)
                return
            }
        }
    }
}
