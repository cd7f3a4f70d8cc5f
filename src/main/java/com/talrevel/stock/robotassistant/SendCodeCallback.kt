/*
 * Result handler for the send-code request. It casts the response to RobotBaseData and shows a
 * toast: a sent message when error_no is 0, otherwise the server's error_info.
 */
package com.talrevel.stock.robotassistant

import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool

object SendCodeCallback : NetworkRequest.ResultCallback<Any> {
    override fun onResult(obj: Any) {
        showSendCodeResult(obj as RobotBaseData)
    }

    private fun showSendCodeResult(data: RobotBaseData) {
        if (data.error_no == 0) {
            ToastTool.showToast("验证码已发送")
        } else {
            ToastTool.showToast(data.error_info)
        }
    }
}
