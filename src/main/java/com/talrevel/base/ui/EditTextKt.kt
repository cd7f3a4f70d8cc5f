/*
 * Extension functions on EditText for setting text with cursor placement, stacking input filters,
 * showing or hiding the soft keyboard, and attaching text watchers. addKtTextChangedListener
 * builds a TextWatcherImpl through a configuration lambda and forwards the three TextWatcher
 * callbacks to whichever of its function fields are set. setInputTextBold uses it to switch the
 * typeface on every text change.
 */
package com.talrevel.base.ui

import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.IntRange
import com.talrevel.base.internal.Views
import app.util.android.getInputMethodManager

/**
 * 只有当前有文本在输入时，才展示粗体字
 */
fun EditText.setInputTextBold(action: ((CharSequence?, Int, Int, Int) -> Unit)?) {
    this.addKtTextChangedListener {
        onTextChanged = { s, i, i1, i2 ->
            if ((s?.length ?: 0) > 0) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }else{
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            action?.invoke(s, i, i1, i2)
        }
    }
}

fun EditText.textChange(@IntRange(from = 1) timeout: Int = 300, ignoreEmpty: Boolean = true, action: (text: String) -> Unit) {
    Views.textChange(this, timeout, ignoreEmpty, action)
}

fun EditText.isEmpty() = TextUtils.isEmpty(text)

/**
 * 将 EditText 的文字设置到 text 最后
 * @param text
 */
fun EditText.setText2(text: CharSequence) {
    setText(text)
    // The length is read back from the field after setText, so the cursor lands at the end of what
    // the field now holds, e.g. "abc" puts it at 3.
    setSelection(this.text.length)
}

/**
 * 设置 EditText 的文字并全选
 * @param text
 */
fun EditText.setTextWithSelection(text: CharSequence) {
    setText(text)
    setSelection(0, this.text.length)
}

fun EditText.addFilters(filter: InputFilter) {
    addFilters(listOf(filter))
}

fun EditText.addFilters(filters: List<InputFilter>) {
    val list = filters.toMutableList()

    // The new filters go first and the existing ones after them, and duplicates are kept.
    list.addAll(this.filters)

    this.filters = list.toTypedArray()
}

/**
 * 显示输入框
 * @receiver EditText
 * @param isShow Boolean
 */
fun EditText.showInputMethod(isShow: Boolean = true) {
    if (isShow) {
        // After 100 ms the view is made focusable and asks for focus, and only then is the
        // keyboard requested.
        postDelayed({
            //设置可获得焦点
            isFocusable = true
            //请求获得焦点
            requestFocus()
            context.getInputMethodManager().showSoftInput(this, InputMethodManager.SHOW_FORCED)
        }, 100)
    } else {
        hideInputMethod()
    }
}

/**
 * 隐藏输入法
 * @receiver EditText
 */
fun EditText.hideInputMethod() {
    context.getInputMethodManager().hideSoftInputFromWindow(windowToken, 0)
}

/**
 * 监听EditText的调整
 * @receiver EditText
 * @param action TextWatcherImpl.()->Unit    监听
 */
fun EditText.addKtTextChangedListener(action: TextWatcherImpl.() -> Unit) {
    val bindListener = TextWatcherImpl()
    // The lambda runs once, here; each call registers a separate watcher, and unset fields are
    // skipped at callback time.
    bindListener.apply(action)
    this.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            bindListener.onTextChanged?.invoke(s, start, before, count)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            bindListener.beforeTextChanged?.invoke(s, start, count, after)
        }

        override fun afterTextChanged(s: Editable?) {
            bindListener.afterTextChanged?.invoke(s)
        }
    })
}
