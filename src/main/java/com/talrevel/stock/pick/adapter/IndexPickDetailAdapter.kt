package com.talrevel.stock.pick.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem

/**
 * Rows of the indicator stock-picking strategies: name, description, tags, win rate, the stocks picked and the
 * follow button (tv_follow, a child click). type tells the hosting list (1001 the full list, 1003 the picking home).
 */
class IndexPickDetailAdapter(val context: Context, val type: Int) :
    BaseQuickAdapter<IndexStockPickItem, BaseViewHolder>(R.layout.item_index_stock_pick) {

    override fun convert(helper: BaseViewHolder, item: IndexStockPickItem) {
        helper.setText(R.id.name, item.name)
        helper.setText(R.id.shortdesc, item.shortdesc)
        helper.setText(R.id.tags, item.getFilterTags().joinToString(" "))
        helper.setText(R.id.winrate, item.winrate)
        helper.setText(R.id.stocks, item.stocks.orEmpty().joinToString("  ") { it.stockname + " " + it.updownrate })
        helper.setText(R.id.tv_follow, if (item.issubscribe == 1) "已订阅" else "订阅")
        helper.addOnClickListener(R.id.tv_follow)
    }
}
