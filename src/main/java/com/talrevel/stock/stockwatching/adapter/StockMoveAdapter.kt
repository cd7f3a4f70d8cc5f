/*
 * Binds stock-move rows with name, code, change rate, price, trace time and status, and routes
 * clicks by the hosting activity. Outside StockMoveDetailsActivity, the row shows the more label
 * and tapping it opens that activity with this adapter's list type, while the name and code open
 * the stock. Inside the details activity, the more label is hidden, the row opens the stock, and
 * DingStatusStore decides between the starred suggestion and a cover whose taps raise the lock
 * dialog. setLockTips must be called before a locked row is tapped.
 */
package com.talrevel.stock.stockwatching.adapter

import androidx.constraintlayout.widget.Group
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.StockMoveData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.stockwatching.DingStatusStore
import com.talrevel.stock.stockwatching.StockMoveDetailsActivity

/**
 * listType is handed to the details activity through an ActivityRequestContext.
 */
class StockMoveAdapter(
        private val activity: SystemBasicActivity,
        private var listType: Int
) : BaseQuickAdapter<StockMoveData.Stock, BaseViewHolder>(R.layout.item_stockmove) {

    /**
     * Read only in the cover's click handler. Because it is lateinit, a tap there before
     * setLockTips throws.
     */
    private lateinit var lockTips: LockTips

    override fun convert(helper: BaseViewHolder?, item: StockMoveData.Stock?) {
        bindItem(helper!!, item!!)
    }

    protected fun bindItem(helper: BaseViewHolder, item: StockMoveData.Stock) {
        helper.setText(R.id.stockName, item.stockname)
        // The code is wrapped in parentheses, so "123456" is shown as "(123456)".
        helper.setText(R.id.stockCode, "(${item.stockcode})")
        helper.setText(R.id.updownRate, item.updownrate)
        helper.setTextColor(R.id.updownRate, ColorUtil.getRateColor(item.updownrate))
        helper.setText(R.id.price, ColorUtil.formatPrice(item.nowprice))
        helper.setTextColor(R.id.price, ColorUtil.getRateColor(item.updownrate))
        helper.setText(R.id.time, item.tracetime)
        // Skin colors are applied before the status text and the click wiring. applySkin itself
        // decides whether anything changes.
        applySkin(helper)
        helper.setText(R.id.status, item.tracedesc)
        helper.getView<TextView>(R.id.stockName).setOnClickListener {
            openStock(item)
        }
        helper.getView<TextView>(R.id.stockCode).setOnClickListener {
            openStock(item)
        }
        // This default row click is replaced further down when the host is the details activity,
        // because a later setOnClickListener overrides an earlier one.
        helper.itemView.setOnClickListener {
            val context = ActivityRequestContext()
            context.setType(getListType())
            getActivity().moveNextActivity(StockMoveDetailsActivity::class.java, context)
        }
        if (activity is StockMoveDetailsActivity) {
            helper.setGone(R.id.more, false)
            val isOpen = DingStatusStore.WatchingOps.dingStatus() == DingStatusStore.WatchingOps.enabledStatus()

            if (isOpen) {
                helper.setVisible(R.id.adviceGroup, true)
                helper.setVisible(R.id.advice, true)
                helper.setGone(R.id.coverGroup,false)
                helper.setText(R.id.advice, item.suggest)
                val textView = helper.getView<TextView>(R.id.advice)
                val imageSpan1 = ImageSpan(mContext, R.drawable.market_event_tag_star)
                // The span from 0 to 2 draws the star over the first two of the three leading
                // spaces, and the third keeps a gap before the suggestion text.
                val spannableString1 = SpannableString("   " + item.suggest)
                spannableString1.setSpan(imageSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.text = spannableString1
            } else {
                helper.setGone(R.id.advice, false)
                helper.setVisible(R.id.coverGroup,true)

                // Every view in the cover group opens the unlock prompt
                val group = helper.getView<Group>(R.id.coverGroup)
                val referencedIds = group.referencedIds
                for (referencedId in referencedIds) {
                    helper.getView<View>(referencedId).setOnClickListener {
                        DingStatusStore.WatchingOps.showLockDialog(activity,lockTips.title,lockTips.content,DingStatusStore.WatchingOps.moveSource())
                    }
                }
            }
            // On the details screen the whole row opens the stock instead
            helper.itemView.setOnClickListener {
                openStock(item)
            }
        } else {
            helper.setVisible(R.id.more, true)
        }

    }

    /**
     * Picks the navigation route by host. The details activity goes through DingStatusStore, and
     * any other host goes through StockNavigator with the resolved market type and the raw market.
     */
    private fun openStock(stock: StockMoveData.Stock) {
        if (activity is StockMoveDetailsActivity) {
            DingStatusStore.WatchingOps.openStockDetail(stock.market,stock.innercode,stock.stockcode,stock.stockname)
        } else {
            StockNavigator.openStock(
                MarketTypeResolver.resolve(stock.market),
                stock.innercode,
                stock.stockcode,
                stock.stockname,
                stock.market
            )
        }
    }

    fun setLockTips(lockTips: LockTips) {
        this.lockTips = lockTips
    }

    /**
     * Recolors the text, dividers and backgrounds and swaps the more arrow only when the host is
     * not MainActivity and the application skin mode equals 1. Otherwise it changes nothing.
     */
    private fun applySkin(holder: BaseViewHolder) {
        if (activity !is MainActivity && MyApplication.SKIN_MODE == 1) {
            holder.setTextColor(R.id.stockName, activity.getResColor(R.color.C1))
            holder.setTextColor(R.id.more, activity.getResColor(R.color.C1))
            holder.setTextColor(R.id.status, activity.getResColor(R.color.C1))
            holder.setBackgroundColor(R.id.adviceDivider, activity.getResColor(R.color.divider))
            holder.setBackgroundColor(R.id.divider3, activity.getResColor(R.color.divider))
            holder.setBackgroundColor(R.id.divider2, activity.getResColor(R.color.divider))
            holder.setBackgroundColor(R.id.divider1, activity.getResColor(R.color.divider))
            holder.setBackgroundColor(R.id.bg, activity.getResColor(R.color.C18))
            holder.setBackgroundRes(R.id.stockMoveItemLayout, R.drawable.bg_c18_strike_no_corner)
            holder.getView<TextView>(R.id.more)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_arrow_black, 0)
        }
    }

    fun getActivity(): SystemBasicActivity {
        return activity
    }

    fun getListType(): Int {
        return listType
    }
}
