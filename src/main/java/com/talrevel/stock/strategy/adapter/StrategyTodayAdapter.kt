/*
 * Binds PositionBean rows for today's strategy trades, showing name, price, amount, turnover, a
 * buy/sell badge and a status label. A strategyState of 0 reads executed, 1 reads pending, and any
 * other value reads failed with an icon whose tap shows underReason in a dialog. Tapping a row
 * opens the stock screen when the context is a SystemBasicSubActivity. The dialog and the fail
 * icon are each created lazily once and shared by all rows.
 */
package com.talrevel.stock.strategy.adapter

import android.graphics.Color
import androidx.core.app.ActivityCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.strategy.StrategyDialog

class StrategyTodayAdapter(listData: ArrayList<PositionBean> = ArrayList(),
                           layoutResId: Int = R.layout.item_strategy_today)
    : BaseQuickAdapter<PositionBean,BaseViewHolder>(layoutResId, listData) {

    override fun  convert(holder: BaseViewHolder, item: PositionBean){
        bindItem(holder, item)
    }
    protected fun bindItem(helper: BaseViewHolder, item: PositionBean) {
        // Hides the divider only on the last row; with 5 items, position 4 has none. Items
        // appended later leave the former last row without a divider until it is rebound.
        helper.setVisible(R.id.divider, helper.adapterPosition != mData.size - 1)
        helper.setText(com.talrevel.stock.app2.R.id.tvName, item.stockName)
        helper.setText(R.id.price, item.price)
        helper.setText(R.id.amount, item.amount)
        helper.setText(R.id.transactionAmount, item.transactionAmount)
        val tvMarket = helper.getView<TextView>(R.id.market)
        if (item.option == 0) {
            tvMarket.setText("买")
            tvMarket.setBackgroundResource(R.drawable.shape_strategy_buy)
        } else {
            tvMarket.setText("卖")
            tvMarket.setBackgroundResource(R.drawable.shape_strategy_sell)
        }
        // The marketValue field shows the direction as text here, unlike the history list, which
        // puts the stock code in it.
        helper.setText(R.id.marketValue, if (item.option == 0) "买入" else "卖出")
        val strategyState = helper.getView<TextView>(R.id.strategyState)
        when (item.strategyState) {
            0 -> {
                strategyState.setText("已执行")
                strategyState.setTextColor(Color.parseColor("#458CF5"))
                // Icon and listener are cleared in the non-failed states because holders are
                // reused; without this, a recycled failed row would keep its icon and click
                // action.
                strategyState.setCompoundDrawables(null, null, null, null)
                strategyState.setOnClickListener(null)
            }
            1 -> {
                strategyState.setText("待执行")
                strategyState.setTextColor(Color.parseColor("#FFB000"))
                strategyState.setCompoundDrawables(null, null, null, null)
                strategyState.setOnClickListener(null)
            }
            else -> {
                strategyState.setText("失败")
                strategyState.setTextColor(Color.parseColor("#FF424A"))
                // setCompoundDrawables draws using the drawable's own bounds, which failDrawable
                // sets when it is first created.
                strategyState.setCompoundDrawables(null, null, failDrawable, null)
                strategyState.setOnClickListener {
                    dialog.showFailReason(item.underReason)
                    dialog.showWithId(0)
                }
            }
        }

        helper.itemView.setOnClickListener{
            if (mContext is SystemBasicSubActivity) {
                (mContext as SystemBasicSubActivity).moveToStock(item.stockCode,
                        item.stockName)
            }
        }

    }

    private val dialog by lazy {
        StrategyDialog(mContext).apply {
            this.setSingleButton(true)
        }
    }

    /**
     * The drawable can be null, and in that case no bounds are set and no icon is drawn. Otherwise
     * its bounds are set once to its minimum size so that the compound-drawable call can draw it.
     */
    private val failDrawable by lazy {
        val failDrawable = ActivityCompat.getDrawable(mContext, R.drawable.item_today_fail)
        if (failDrawable != null) {
            failDrawable.setBounds(0, 0, failDrawable.minimumWidth, failDrawable.minimumHeight)
        }
        failDrawable
    }
}
