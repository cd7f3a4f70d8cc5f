package com.talrevel.stock.pick.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.manager.FavoriteManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.tool.ToastTool

/**
 * The stocks a featured strategy picked today (the banner page's list): name and change, hidden while the strategy is
 * locked, and the add-to-my-stocks button (addStockBtn, a child click) or "已添加" once the stock is in the watch list.
 */
class InnerStockViewAdapter : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.item_stock_pick_inner_stock) {
    private var lock = false

    fun setLock(lock: Boolean) {
        this.lock = lock
    }

    override fun convert(helper: BaseViewHolder, item: Stock) {
        helper.setText(R.id.stockName, if (lock) "****" else item.stockname)
        helper.setText(R.id.stockUpRate, item.updownrate)
        helper.setTextColor(R.id.stockUpRate, ColorUtil.getRateColor(item.updownrate))
        helper.setText(R.id.addStockBtn, if (FavoriteManager.contains(item.innercode, 0)) "已添加" else "+自选")
        helper.addOnClickListener(R.id.addStockBtn)
    }
}

/** The answer to adding a featured stock to my stocks: its row shows "已添加". */
class FavoriteCallback(private val stock: Stock, private val adapter: BaseQuickAdapter<*, *>, private val position: Int) :
    FavoriteManager.Callback {
    override fun onResult(success: Boolean) {
        ToastTool.showToast(if (success) "添加成功" else "添加失败")
        adapter.notifyItemChanged(position)
    }
}
