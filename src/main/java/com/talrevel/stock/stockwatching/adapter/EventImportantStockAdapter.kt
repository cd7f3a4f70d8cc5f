/*
 * Fills the rows of an event's important stocks with name, price, change rate and description, and
 * colors the price and rate by the rate. Each bind checks the watch status in DingStatusStore.
 * When it is enabled, the row shows the stock's suggestion behind a star icon. Otherwise a cover
 * group with unlock text takes its place, and any tap on the cover opens a lock dialog. The owner
 * must call setDkData before a row binds in the locked state, and setLockTips before the cover is
 * tapped, because both values are read without a fallback.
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
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.DkRightData
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.stockwatching.DingStatusStore

class EventImportantStockAdapter(
        val activity: SystemBasicActivity

) : BaseQuickAdapter<EventDetailsData.EventStock, BaseViewHolder>(R.layout.item_important_stock) {

    /**
     * Supplies the cover text and button text for locked rows. bindStock dereferences it with !!,
     * so a locked bind before setDkData throws.
     */
    private var dkData: DkRightData? = null
    private lateinit var lockTips: LockTips

    override fun convert(helper: BaseViewHolder?, item: EventDetailsData.EventStock?) {
        bindStock(helper!!,item!!)
    }

    fun setDkData(dkData: DkRightData) {
         this.dkData = dkData
    }

    protected fun bindStock(helper: BaseViewHolder, item: EventDetailsData.EventStock) {
        helper.setText(R.id.stockName, item.stockname)
        helper.setText(R.id.price, ColorUtil.formatPrice(item.nowprice))
        helper.setText(R.id.updownRate, item.updownrate)
        helper.setText(R.id.info, item.description)
        helper.setTextColor(R.id.price, ColorUtil.getRateColor(item.updownrate))
        helper.setTextColor(R.id.updownRate, ColorUtil.getRateColor(item.updownrate))

        helper.itemView.setOnClickListener {
            openStock(item)
        }

        // The status is read on every bind, so rebinding after the status changes switches the row
        // between the suggestion and the cover.
        val isOpen = DingStatusStore.WatchingOps.dingStatus() == DingStatusStore.WatchingOps.enabledStatus()

        if (isOpen) {
            helper.setVisible(R.id.advice, true)
            helper.setGone(R.id.coverGroup,false)
            helper.setText(R.id.advice, item.suggest)
            val textView = helper.getView<TextView>(R.id.advice)
            val imageSpan1 = ImageSpan(mContext, R.drawable.market_event_tag_star)
            val spannableString1 = SpannableString("   " + item.suggest)
            // The three leading spaces leave room for the icon. The span from 0 to 2 draws the
            // star over the first two spaces and the third stays as a gap, so a suggestion "Hold"
            // renders as star, space, "Hold".
            spannableString1.setSpan(imageSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableString1
        } else {
            helper.setGone(R.id.advice, false)

            helper.setVisible(R.id.coverGroup,true)
            helper.setText(R.id.coverText,dkData!!.norightdesc)
            helper.setText(R.id.lockButtonText,dkData!!.buttondesc)

            // Every view in the cover group opens the unlock prompt
            val group = helper.getView<Group>(R.id.coverGroup)
            val referencedIds = group.referencedIds
            for (referencedId in referencedIds) {
                helper.getView<View>(referencedId).setOnClickListener {
                    DingStatusStore.WatchingOps.showLockDialog(activity,lockTips.title,lockTips.content,DingStatusStore.WatchingOps.eventSource())
                }
            }
        }
    }

    private fun openStock(stock: EventDetailsData.EventStock) {
        DingStatusStore.WatchingOps.openStockDetail(stock.market,stock.innercode,stock.stockcode,stock.stockname)
    }

    fun setLockTips(lockTips: LockTips) {
        this.lockTips = lockTips
    }

    }
