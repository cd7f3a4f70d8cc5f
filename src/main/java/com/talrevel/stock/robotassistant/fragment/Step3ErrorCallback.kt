package com.talrevel.stock.robotassistant.fragment

import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ToastTool

object Step3ErrorCallback : NetworkRequest.ErrorCallback {
    /**
     * One shared instance handles failures of every Step3 request.
     */
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        ToastTool.showToast("策略信息加载失败，请稍后重试")
    }
}
