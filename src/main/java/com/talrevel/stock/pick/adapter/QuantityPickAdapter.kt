/*
 * Binds one quantitative strategy card: its title with an optional trial tag, a tag line, the win
 * rate, the selection time, one sample stock with its rise rate, and a verification footer. Every
 * visual field is set on both branches of each check, so a recycled row does not keep values from
 * an earlier item.
 */
package com.talrevel.stock.pick.adapter

import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.QuantitySelectionItem
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.image.basic.ColorUtil

/**
 * 优选策略适配器
 * */
class QuantityPickAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.stock_pick_quant_tactics_item) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items must be QuantitySelectionItem; anything else fails this cast.
        bindItem(helper, item as QuantitySelectionItem)
    }

    protected fun bindItem(helper: BaseViewHolder, item: QuantitySelectionItem) {
        var courseTitleTv = helper.getView<TextView>(R.id.courseTitle)

        courseTitleTv.text = item.name
        //status 为 1 时在标题右侧显示试用标签
        if (item.status == 1) {
            // From API 21 the drawable is resolved against the activity theme; below that, the
            // untheemed overload is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val drawable: Drawable
                drawable = StockNavigator.activity.resources.getDrawable(R.drawable.tag_tryout_theme, StockNavigator.activity.theme)
                // setCompoundDrawables uses the drawable's own bounds, so they are set here to its
                // minimum size; without them the tag would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                courseTitleTv.setCompoundDrawables(null, null, drawable, null)
            } else {
                val drawable : Drawable = StockNavigator.activity.resources.getDrawable(R.drawable.tag_tryout_theme)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                courseTitleTv.setCompoundDrawables(null, null, drawable, null)
            }
        } else {
            // This clears a trial tag a recycled view may still carry.
            courseTitleTv.setCompoundDrawables(null, null, null, null)
        }

        // In BaseViewHolder, setGone(id, true) shows the view and false hides it. A non-null but
        // empty tags value is first shown and then hidden again, so only non-empty tags stay
        // visible.
        if (item.tags != null) {
            helper.setGone(R.id.tagText, true)
            helper.setText(R.id.tagText,item.tags)
            if (item.tags.isEmpty()) {
                helper.setGone(R.id.tagText, false)
            }
        } else {
            helper.setGone(R.id.tagText,false)
        }
        helper.setText(R.id.courseRateNum, ColorUtil.getRateText(item.winrate, "%", 14))
        helper.setText(R.id.selectedTime, item.selectedtime)
        // The lock colour is applied even when stocks is null and the name text is empty.
        if (item.isLock) {
            helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C13))
        } else {
            helper.setTextColor(R.id.stockName, ContextCompat.getColor(mContext, R.color.C1))
        }
        /*对应的股票的简介*/
        var stocks: Stock? = item.stocks
        if (stocks != null) {
            helper.setText(R.id.stockName, stocks.stockname)
            helper.setText(R.id.stockUpRate, stocks.updownrate)
            // The rise rate's colour comes from ColorUtil, based on the same updownrate string
            // that is shown.
            helper.setTextColor(R.id.stockUpRate, ColorUtil.getRateColor(stocks.updownrate))
        } else {
            helper.setText(R.id.stockName, "")
            helper.setText(R.id.stockUpRate, "")
        }
        var strategecopy: String? = item.strategecopy
        /*优选策略验证*/
        if (strategecopy.isNullOrEmpty()) {
            helper.setGone(R.id.tv_verify_footer, false)
        } else {
            helper.setVisible(R.id.tv_verify_footer, true)
            helper.setText(R.id.tv_verify_footer, item.strategecopy)
        }
    }
}
