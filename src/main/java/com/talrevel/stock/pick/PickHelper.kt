package com.talrevel.stock.pick

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.LockType
import com.talrevel.stock.data.manager.StockNavigator

/**
 * Opens a picking strategy from its card or from a row of its list (the row's item when no strategy is given): its
 * strategy detail, where following and buying it happen. A locked (unbought) strategy marks the picking flow active.
 *
 * Stock-picking flow state. isActive is true while a page opened from stock picking is on top:
 * the quant web pages then close back to it instead of opening the quant home or the main page.
 */
class PickHelper(private val lockType: LockType?, private val activity: SystemBasicActivity) :
    View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    override fun onClick(view: View?) {
        open(lockType!!)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        open(lockType ?: adapter?.getItem(position) as LockType)
    }

    private fun open(item: LockType) {
        isActive = item.isLock
        StockNavigator.openStrategyDetail(item.id)
    }

    companion object {
        var isActive: Boolean = false
    }
}
