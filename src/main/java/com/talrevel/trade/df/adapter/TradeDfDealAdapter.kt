/*
 * Shows executed trade rows, each bound from a TradeDfTradeEntity, in a list hosted by a
 * TradeDfListFragment. That fragment arrives through setDelegate, and the adapter reads it for
 * three things: the parent fragment's action handler, the navigation target and the list type. Row
 * taps go one of two ways. If the parent AccountActionListener consumes the action, it shows a
 * message and the list scrolls to the top; otherwise the stock detail screen opens. With no
 * delegate set, taps do nothing and the history-only column stays hidden.
 */
package com.talrevel.trade.df.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.fragment.TradeDfListEnum
import com.talrevel.trade.df.fragment.TradeDfListFragment
import com.talrevel.trade.hx.navigation.startStockDetailFragment
import com.talrevel.trade.util.TradeUtil
import financing.header.ui.AccountActionListener
import financing.header.ui.ListFragmentBinder
import java.text.SimpleDateFormat
import java.util.Locale

class TradeDfDealAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.view_trade_df_deal_view), ListFragmentBinder {

    private var mDelegate: TradeDfListFragment? = null

    init {
        setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A position with no item yields null, so the securityId passed on below may be
                // null.
                val item = getItem(position) as TradeDfTradeEntity?
                if ((mDelegate?.parentFragment as? AccountActionListener)?.handleAction(mDelegate?.fragmentType) == true) {
                    (mDelegate?.parentFragment as? AccountActionListener)?.showMessage(item?.securityId)
                    (mDelegate as? BaseTradeListFragment<*>)?.recyclerView?.scrollToPosition(0)
                    return
                }
                mDelegate?.let {
                    startStockDetailFragment(
                        it,
                        item?.securityId
                    )
                }
            }
        })
    }

    override fun setDelegate(delegate: TradeDfListFragment) {
        this.mDelegate = delegate
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as TradeDfTradeEntity)
    }

    /**
     * Built on first bind and reused for every row, giving a date such as "03-07".
     */
    private val mmddTimeFormat: SimpleDateFormat by lazy { SimpleDateFormat("MM-dd", Locale.CHINA) }

    fun bindItem(helper: BaseViewHolder, item: TradeDfTradeEntity) {
        helper.setText(R.id.stockNameTxt, item.symbol)
        val tagEnum = item.tagEnum
        helper.setText(R.id.stockTradeSide, tagEnum.value)
        // Activated and enabled come from the tag enum, so state-based styling on the side label
        // follows the trade side.
        helper.getView<View>(R.id.stockTradeSide)?.isActivated = tagEnum.isActivated
        helper.getView<View>(R.id.stockTradeSide)?.isEnabled = tagEnum.isEnabled
        helper.setText(R.id.stockTimeTxt, item.sideDesc)
        helper.setText(R.id.stockPriceTxt, item.priceText)
        helper.setText(R.id.stockCanSellTxt, item.quantity)
        helper.setText(R.id.stockPositionTxt, item.turnoverText)
        // Execution time is preferred and insert time is the fallback. The single parsed date
        // feeds both the day cell and the clock cell.
        val date = TradeUtil.getWorldTimeFormat()
            .parse(if (item.executionTime != null) item.executionTime else item.insertTime)
        helper.setText(
            R.id.stockTimeYYMMTxt,
            TradeUtil.formatTime(date, mmddTimeFormat)
        )
        helper.setText(
            R.id.stockTimeHHMMSSTxt,
            TradeUtil.formatTime(date, TradeUtil.hhmmssTimeFormat)
        )
        val txtStockRight = helper.getView<TextView>(R.id.stockRightTxt)
        // The right-hand status column appears only in the history-deal list. There, status 4 is
        // drawn in Base_NC4 and every other status in Base_NC1.
        if (mDelegate?.fragmentType?.isEqual(TradeDfListEnum.TRADE_HISTORY_DEAL) == true) {
            txtStockRight.visibility = View.VISIBLE
            txtStockRight.text = item.commonssionStatus
            txtStockRight.setTextColor(ContextCompat.getColor(mContext, if (item.status == 4) R.color.Base_NC4 else R.color.Base_NC1))
        } else {
            txtStockRight.visibility = View.GONE
        }
    }

}
