/*
 * Installs listeners that filter events by time. Clicks are either throttled or counted, and text
 * changes are debounced. The state of each call lives in the listener's closure, so every view
 * keeps its own counters. Calling a method again on the same view starts fresh.
 */
package com.talrevel.base.internal

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * 点击处理：times 为 1 时两次执行至少相隔 interval 毫秒（防重复点击）；
 * times 大于 1 时要在相邻间隔不超过 interval 毫秒内连点 times 次才执行。
 */
class Views {
    companion object {
        fun onClick(view: View, times: Int, interval: Int, action: () -> Unit) {
            // lastAction begins at 0, so the first click always passes the throttle.
            var lastAction = 0L
            var lastClick = 0L
            var count = 0
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                if (times <= 1) {
                    if (now - lastAction >= interval) {
                        lastAction = now
                        action()
                    }
                } else {
                    // The count restarts at 1 whenever the gap exceeds interval. With times=3 and
                    // interval=300, clicks at 0, 200 and 450 ms give counts 1, 2 and 3, which runs
                    // the action and resets the count.
                    count = if (now - lastClick <= interval) count + 1 else 1
                    lastClick = now
                    if (count >= times) {
                        count = 0
                        action()
                    }
                }
            }
        }

        /**
         * 输入防抖：文字停止变化 timeout 毫秒后以当前文字执行 action；ignoreEmpty 时空文字不执行。
         */
        fun textChange(editText: EditText, timeout: Int, ignoreEmpty: Boolean, action: (text: String) -> Unit) {
            val handler = Handler(Looper.getMainLooper())
            var pending: Runnable? = null
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Any pending run is cancelled first, even when the new text is empty and
                    // ignored. Clearing the field therefore drops the action that was queued for
                    // the earlier text.
                    pending?.let { handler.removeCallbacks(it) }
                    val text = s?.toString().orEmpty()
                    if (ignoreEmpty && text.isEmpty()) return
                    // Only the last change inside the window runs. With timeout 500, edits at 0
                    // and 200 ms give one call at 700 ms with the text from 200 ms, on the main
                    // looper.
                    pending = Runnable { action(text) }.also { handler.postDelayed(it, timeout.toLong()) }
                }
            })
        }
    }
}
