/*
 * Rewrites an EditText's text whenever it changes: digits past decimalPlaces after the first '.'
 * are cut, a lone '.' becomes '0.', and a leading '0' may only be followed by '.'. Each rewrite
 * calls setText and moves the cursor to the end of the new text.
 */
package app.util3

import android.widget.EditText

/**
 * Limits the input of an EditText to [decimalPlaces] digits after the decimal point (2 by default).
 */

open class DecimalTextWatcher(
    var editText: EditText,
    var decimalPlaces: Int = 2//小数点后保留位数
) : SimpleTextWatcher() {

    fun setDecimalPlacesValue(decimalPlaces: Int) {
        this.decimalPlaces = decimalPlaces
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var s = s
        //如果有输入小数点就进入判断，判断小数点后面位数是否大于n位
        if (s.toString().contains(".")) {
            // With decimalPlaces 2, "1.234" gives 5 - 1 - 1 = 3 > 2 and is cut to subSequence(0,
            // 4), which is "1.23".
            if (s.length - 1 - s.toString().indexOf(".") > decimalPlaces) {
                s = s.toString().subSequence(0,
                    s.toString().indexOf(".") + decimalPlaces + 1)
                editText.setText(s)
                editText.setSelection(s.length)
            }
        }
        //"."在起始位置，自动补“0”
        if (s.toString().trim().substring(0) == ".") {
            s = "0" + s
            editText.setText(s)
            editText.setSelection(2)
        }

        //当输入0到1之间时，如果第一位为“0”，第二位只能输入“.”
        if (s.toString().startsWith("0")
            && s.toString().trim().length > 1) {
            if (s.toString()
                    .substring(1, 2) != ".") {
                // For example "05" becomes "0".
                editText.setText(s.subSequence(0, 1))
                editText.setSelection(1)
                return
            }
        }
    }

}
