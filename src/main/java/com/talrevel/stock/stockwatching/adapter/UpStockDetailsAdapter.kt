/*
 * Binds each stock into one list row showing a rank badge, name, limit-up status, a rate coloured
 * by ColorUtil, and an optional reason line. Depending on WatchingOps status, the row shows either
 * a starred advice line or a cover whose views open a lock dialog. Only the row at
 * selectedPosition gets the red badge; setSelectedPosition moves it and rebinds every row.
 * setLockTips must be called before any cover view is tapped, because the tap reads the lateinit
 * lockTips.
 */
package com.talrevel.stock.stockwatching.adapter

import android.graphics.Typeface
import androidx.constraintlayout.widget.Group
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.stockwatching.DingStatusStore.WatchingOps

class UpStockDetailsAdapter(val activity: SystemBasicActivity) : BaseQuickAdapter<UpTopStockData.Stock, BaseViewHolder>(R.layout.item_uptopstock) {
    /**
     * Adapter position of the highlighted row; it starts at the first row.
     */
    private var selectedPosition = 0
    private lateinit var lockTips: LockTips
    override fun convert(helper: BaseViewHolder, stock: UpTopStockData.Stock) {
        val position = helper.adapterPosition
        if (selectedPosition == position) {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_red)
        } else {
            helper.setImageResource(R.id.rankBg, R.drawable.ball_blue)
        }
        // Pads the one-based rank to two digits, so position 4 shows "05" and position 9 shows
        // "10".
        helper.setText(R.id.rankText, if (position + 1 < 10) "0" + (position + 1) else (position + 1).toString())
        helper.setText(R.id.stockName, stock.stockname)
        helper.setText(R.id.upStatus, stock.limitupdesc)
        helper.setText(R.id.updownrate, stock.updownrate)
        helper.setTextColor(R.id.updownrate, ColorUtil.getRateColor(stock.updownrate))
        // A null or empty reason hides the info view with GONE, so it takes no space; otherwise
        // the text is set and the view is shown.
        if (TextUtils.isEmpty(stock.limitupreason)) {
            helper.setGone(R.id.info, false)
        } else {

            helper.setText(R.id.info, stock.limitupreason)
            helper.setVisible(R.id.info, true)
        }
        val font = Typeface.createFromAsset(activity.assets, "fonts/DIN-Medium.otf")
        val rankText = helper.getView<TextView>(R.id.rankText)
        rankText.typeface = font
        applySkinColors(helper)
        // Rows are recycled, so the listener is set again on each bind to point at the current
        // stock.
        helper.itemView.setOnClickListener { openStockDetail(stock) }
        // the advice is shown only in the unlocked state; otherwise the cover opens the lock tips
        if (WatchingOps.dingStatus() == WatchingOps.enabledStatus()) {
            helper.setVisible(R.id.advice, true)
            helper.setGone(R.id.coverGroup, false)
            helper.setText(R.id.advice, stock.suggest)
            val textView = helper.getView<TextView>(R.id.advice)
            val span = ImageSpan(mContext, R.drawable.market_event_tag_star)
            // the leading spaces are covered by the star icon
            val spannableString = SpannableString("   " + stock.suggest)
            // Only indices 0 and 1 are replaced by the icon, so the third space stays as a gap
            // before the advice text.
            spannableString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = spannableString
        } else {
            helper.setGone(R.id.advice, false)
            helper.setVisible(R.id.coverGroup, true)
            val centerGroup = helper.getView<Group>(R.id.coverGroup)
            // A Group only controls the visibility of the views it references, so the click
            // listener goes on each referenced view.
            for (id in centerGroup.referencedIds) {
                helper.getView<View>(id).setOnClickListener {
                    // Throws UninitializedPropertyAccessException if setLockTips has not been
                    // called before the tap.
                    WatchingOps.showLockDialog(activity, lockTips.title, lockTips.content, WatchingOps.upSource())
                }
            }
        }

    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Rebinds all rows, so both the old and the new selected row redraw their badge colours.
        notifyDataSetChanged()
    }

    private fun openStockDetail(stock: UpTopStockData.Stock) {
        WatchingOps.openStockDetail(stock.market,
                stock.innercode, stock.stockcode, stock.stockname)
    }


    fun setLockTips(lockTips: LockTips) {
        this.lockTips = lockTips
    }


    private fun applySkinColors(holder: BaseViewHolder) {
        // Colours are overridden only outside MainActivity and when SKIN_MODE is 1; otherwise the
        // layout's own colours stay.
        if (activity !is MainActivity && MyApplication.SKIN_MODE == 1) {
            holder.setTextColor(R.id.stockName, activity.getResColor(R.color.C1))
            holder.setTextColor(R.id.upStatus, activity.getResColor(R.color.C1))
            holder.setBackgroundColor(R.id.bottomDivider, activity.getResColor(R.color.divider))
        }
    }

}
