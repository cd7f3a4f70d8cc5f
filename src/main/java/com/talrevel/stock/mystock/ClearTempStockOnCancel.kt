/*
 * Stateless singleton used as a CustomDialog.CancelListener; cancelling resets MyApplication's
 * myStockTemp to null.
 */
package com.talrevel.stock.mystock

import com.talrevel.stock.MyApplication
import com.talrevel.stock.ui.component.CustomDialog

internal object ClearTempStockOnCancel : CustomDialog.CancelListener {
    override fun onCancel() {
        // 取消时清空缓存的自选股信息
        MyApplication.getInstance().myStockTemp = null
    }
}
