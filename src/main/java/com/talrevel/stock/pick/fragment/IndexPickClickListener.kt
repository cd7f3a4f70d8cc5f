/*
 * Opens the strategy detail screen for the tapped row, using the id of the IndexStockPickItem at
 * that adapter position; being an object, it holds no state.
 */
package com.talrevel.stock.pick.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.manager.StockNavigator

object IndexPickClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = adapter?.getItem(position) as IndexStockPickItem
        StockNavigator.openStrategyDetail(data.id)
    }

}
