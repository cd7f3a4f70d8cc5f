package com.talrevel.base.internal

import android.view.View

/**
 * 点击处理：times 为 1 时两次执行至少相隔 interval 毫秒（防重复点击）；
 * times 大于 1 时要在相邻间隔不超过 interval 毫秒内连点 times 次才执行。
 */
class Views {
    companion object {
        fun onClick(view: View, times: Int, interval: Int, action: () -> Unit) {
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
                    count = if (now - lastClick <= interval) count + 1 else 1
                    lastClick = now
                    if (count >= times) {
                        count = 0
                        action()
                    }
                }
            }
        }
    }
}
