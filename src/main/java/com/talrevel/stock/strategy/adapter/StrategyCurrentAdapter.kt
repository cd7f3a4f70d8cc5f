/*
 * Binds each PositionBean into one holding row of a BaseQuickAdapter list. fillItem writes the
 * position's text fields, colors profit and profitRatio through getValueColor, and hides the
 * divider under the final row. A tap asks the hosting SystemBasicSubActivity to open that stock by
 * code and name.
 */
package com.talrevel.stock.strategy.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.PositionBean

class StrategyCurrentAdapter constructor(
        listData: ArrayList<PositionBean> = ArrayList(),
        layoutResId: Int = R.layout.item_strategy_current) : BaseQuickAdapter<PositionBean, BaseViewHolder>(layoutResId, listData) {


    override fun convert(helper: BaseViewHolder?, o: PositionBean?) = fillItem(helper!!, o!!)

    // Red by default, green for empty or negative values, dark for zero
    private fun getValueColor(value: String?): Int {
        var color = Color.parseColor("#FF424A")
        // An empty or minus-prefixed value is green before any parsing. "0%" then becomes dark,
        // while "1.8%" and unparseable text like "N/A" stay red.
        if (TextUtils.isEmpty(value) || value!!.startsWith("-")) {
            color = Color.parseColor("#00A93B")
        } else {
            try {
                if (value.replace("%", "").toFloat() == 0f) {
                    color = Color.parseColor("#ff20202a")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return color
    }

    protected fun fillItem(helper: BaseViewHolder, item: PositionBean) {
        // The divider is hidden only on the last item: with 4 items, position 3 equals
        // mData.size-1 and loses it.
        helper.setVisible(R.id.divider,helper.adapterPosition != mData.size-1)
        helper.setText(com.talrevel.stock.app2.R.id.tvName, item.stockName)
        helper.setText(R.id.nowV, item.nowV)
        helper.setText(R.id.holdCount, item.holdCount)
        helper.setText(R.id.profit, item.profit)
        helper.setTextColor(R.id.profit, getValueColor(item.profit))

        helper.setText(R.id.marketValue, item.stockCode)
        helper.setText(R.id.cost, item.cost)
        helper.setText(R.id.canSell, item.canSell)
        helper.setText(R.id.profitRatio, item.profitRatio)
        helper.setTextColor(R.id.profitRatio, getValueColor(item.profitRatio))

        helper.setText(R.id.tvRatio, item.positionRatio)
        helper.itemView.setOnClickListener {
            // In any other host context the tap does nothing.
            if(mContext is SystemBasicSubActivity) {
                (mContext as SystemBasicSubActivity).moveToStock(item.stockCode,item.stockName)
            }
        }
    }

}
