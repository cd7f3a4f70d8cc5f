/*
 * Shows limit-up stock rows in a list: name, code, consecutive limit-up days, a strength label
 * with its icon, and the rise reason, where the reason text either collapses to two lines or can
 * be expanded and collapsed by tapping. In the non-compact mode, expandStates records a per-row
 * state keyed by list position without headers: 1 means the text fits and needs no toggle, 2 means
 * collapsed to two lines, and 3 means fully expanded. A row that has no state yet is measured once
 * before drawing through a pre-draw listener, which stores 1 or 2. ExpandToggleAction then flips a
 * row between 2 and 3. Replacing the data clears every state, and applySkin or setExpanded rebind
 * all rows so the name and divider colours follow the skin mode.
 */
package com.talrevel.stock.pick.adapter

import androidx.core.content.ContextCompat
import android.util.SparseIntArray
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.LimitUpStockPick.LimitUpStockPickItem
import com.talrevel.stock.util.LogUtil
import skin.support.widget.SkinCompatSupportable

/**
 * 涨停揭秘适配器
 */
class LimitUpStockPickAdapter @JvmOverloads constructor(
        private  val compactMode : Boolean = false
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.layout_limit_up_item_list_item) , SkinCompatSupportable {
    /*涨停原因是否已展开*/
    private val  expandStates = SparseIntArray()
    /**
     * When true and MyApplication.SKIN_MODE is 1, rows use the night name and divider colours.
     * When false, rows always use the day colours, whatever the skin mode.
     */
    private var expanded = false

    /**
     * Every item must be a LimitUpStockPickItem; any other type makes this cast throw
     * ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as LimitUpStockPickItem)
    }

    override  fun applySkin(){
        notifyDataSetChanged()
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        applySkin()
    }

    /**
     * The states are keyed by position, so they are cleared here; otherwise a new list would
     * inherit the collapsed or expanded state of whatever old row sat at the same index.
     */
    override fun setNewData(data: MutableList<Any>?) {
        expandStates.clear()
        super.setNewData(data)
    }

    /**
     * 两种模式：无展开按钮的收缩模式；带展开按钮的可收缩模式
     * @param item 条目数据
     */
    protected fun bindItem(helper: BaseViewHolder, item: LimitUpStockPickItem) {
        helper.setText(R.id.stockName, item.stockname)
        helper.setText(R.id.stockCode, item.stockcode)
        //连板天数
        helper.setText(R.id.stockLimitUpDays, item.riselimitday)
        /*展开按钮*/
        var expandIcon : ImageView = helper.getView(R.id.expandedIv)
        /*涨停原因*/
        var reasonTv: TextView = helper.getView(R.id.limitUpReasonTv)

        // Compact rows are fixed at two lines with no icon, and they get no click listeners, so
        // expandStates is never touched for them.
        if (compactMode) {
            reasonTv.maxLines = 2
            helper.setText(R.id.limitUpReasonTv, item.risereason)
            expandIcon.visibility = View.GONE
        } else {
            bindReasonToggle(helper, reasonTv, expandIcon, item)
        }

        //涨停强度：1 弱；2 中；3-4 强
        when (item.riseintension) {
            1 -> {
                helper.setText(R.id.stockForceText, "弱")
                helper.setImageResource(R.id.stockForceImg, R.drawable.market_analyze_signal_weak)
            }
            2 -> {
                helper.setText(R.id.stockForceText, "中")
                helper.setImageResource(R.id.stockForceImg, R.drawable.market_analyze_signal_medium)
            }
            3 -> {
                helper.setText(R.id.stockForceText, "强")
                helper.setImageResource(R.id.stockForceImg, R.drawable.market_analyze_signal_strong)
            }
            4 -> {
                helper.setText(R.id.stockForceText, "强")
                helper.setImageResource(R.id.stockForceImg, R.drawable.market_analyze_signal_strong)
            }
        }

        // The night colours need both the expanded flag and SKIN_MODE 1; the other two paths set
        // the same day colours.
        if (expanded) {
            if(MyApplication.SKIN_MODE==1){
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1_skin_night))
                helper.setBackgroundColor(R.id.leftDivider, ContextCompat.getColor(mContext, R.color.line_divider_line_color_skin_night))
            }else{
                helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1_skin))
                helper.setBackgroundColor(R.id.leftDivider, ContextCompat.getColor(mContext, R.color.divider))
            }
        } else {
            helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1_skin))
            helper.setBackgroundColor(R.id.leftDivider, ContextCompat.getColor(mContext, R.color.divider))
        }
    }

    /**
     * Bound to one row's list position and its views, this action swaps state 2 (collapsed,
     * drop-down icon) with state 3 (unlimited lines, collapse icon). For state 1, or for a row not
     * yet measured, SparseIntArray.get returns the state or 0, so a tap does nothing.
     */
    inner class ExpandToggleAction(val  position : Int ,
        private val reasonTv : TextView , private val expandIcon : ImageView) : () -> Unit
    {
        override fun invoke() {
            toggleExpanded()
        }

        fun toggleExpanded(){
            if (expandStates[position] == 2) {
                reasonTv.maxLines = Integer.MAX_VALUE
                expandIcon.setImageResource(R.drawable.icon_shouqi)
                expandStates.put(position,3)
            } else if (expandStates[position] == 3) {
                reasonTv.maxLines = 2
                expandIcon.setImageResource(R.drawable.icon_xiala)
                expandStates.put(position,2)
            }
        }

    }

    private fun bindReasonToggle(holder: BaseViewHolder, reasonTv: TextView, expandIcon: ImageView, item: LimitUpStockPickItem) {
        //除去 header 后的列表位置
        val adapterPosition = holder.adapterPosition
        // For example, adapterPosition 3 with one header gives key 2, so header rows never shift
        // the saved states.
        val realPosition = adapterPosition - headerLayoutCount

        // The -1 default marks a row that has never been measured; it must differ from the real
        // states 1 to 3.
        val expandState = expandStates.get(realPosition, -1)
        if (expandState != -1) {
            when (expandState) {
                1 -> {
                    expandIcon.visibility = View.GONE
                    reasonTv.text = item.risereason
                }
                2 -> {
                    reasonTv.maxLines = 2
                    expandIcon.visibility = View.VISIBLE
                    expandIcon.setImageResource(R.drawable.icon_xiala)
                    reasonTv.text = item.risereason
                }
                3 -> {
                    reasonTv.maxLines = Integer.MAX_VALUE
                    expandIcon.visibility = View.VISIBLE
                    expandIcon.setImageResource(R.drawable.icon_shouqi)
                    reasonTv.text = item.risereason
                }
            }
        } else {
            // Measure first: the text is given unlimited lines, and the pre-draw pass decides
            // between state 1 and state 2.
            bindReasonText(reasonTv, expandIcon, realPosition, item)
        }

        // A new action is made on every bind, so the listeners always point at the current
        // position and views of a recycled holder.
        var expandToggleAction = ExpandToggleAction(realPosition,reasonTv, expandIcon)
        expandIcon.setOnClickListener { expandToggleAction() }
        reasonTv.setOnClickListener { expandToggleAction() }
    }

    private fun bindReasonText(reasonTv: TextView, expandIcon: ImageView, position: Int,item: LimitUpStockPickItem) {
        // TextView.lineCount is only valid after layout, so the check runs just before the first
        // draw. The listener removes itself so it runs only once, and returning true lets that
        // frame draw.
        reasonTv.viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                LogUtil.log("limitUpReasonTv.lineCount " + reasonTv.lineCount)
                reasonTv.viewTreeObserver.removeOnPreDrawListener(this)
                // Only text longer than two lines is clipped and gets the drop-down icon (state
                // 2). Shorter text hides the icon and is stored as 1, so taps on it are ignored.
                if (reasonTv.lineCount > 2) {
                    expandIcon.visibility = View.VISIBLE
                    reasonTv.maxLines = 2
                    expandIcon.setImageResource(R.drawable.icon_xiala)
                    expandStates.put(position,2)
                } else {
                    expandIcon.visibility = View.GONE
                    expandStates.put(position,1)
                }
                return true
            }
        })
        // This is set before the text so the measured lineCount reflects the full reason, not a
        // limit left over from a recycled view.
        reasonTv.maxLines = Int.MAX_VALUE
        reasonTv.text = item.risereason
    }
}
