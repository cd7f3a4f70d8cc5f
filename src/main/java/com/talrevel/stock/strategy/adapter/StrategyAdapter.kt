/*
 * Binds each StrategyBean into one strategy card of a BaseQuickAdapter list. fillItem writes the
 * bean's rate, income and ratio fields as text, colors the signed ones through getValueColor,
 * rebuilds the tag chips and passes the chart points to the row's LineChart. The DIN typeface and
 * the dip-based sizes are lazy values, created once per adapter and reused by every row. Tapping a
 * row opens StrategyNewDetailActivity with that item's strategyId and courseId.
 */
package com.talrevel.stock.strategy.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.text.SpanBuilder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.StrategyBean
import com.talrevel.stock.data.entity.StrategyTagBean
import com.talrevel.stock.strategy.StrategyNewDetailActivity
import com.fenvalor.xchartlib.LineChart

class StrategyAdapter constructor(
        listData: ArrayList<StrategyBean> = ArrayList(),
        layoutResId: Int = R.layout.item_strategy_ai) : BaseQuickAdapter<StrategyBean, BaseViewHolder>(layoutResId, listData) {


    override fun convert(helper: BaseViewHolder?, o: StrategyBean?) = fillItem(helper!!, o!!)

    // Red by default, green for empty or negative values, dark for zero
    private fun getValueColor(value: String?): Int {
        var color = Color.parseColor("#FF424A")
        if (TextUtils.isEmpty(value) || value!!.startsWith("-")) {
            color = Color.parseColor("#00A93B")
        } else {
            try {
                // Only non-empty values without a leading minus reach this check. "0.00%" parses
                // to 0f and turns dark, "3.2%" stays red, and non-numeric text such as "N/A"
                // throws, is caught, and keeps red.
                if (value.replace("%", "").toFloat() == 0f) {
                    color = Color.parseColor("#ff20202a")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return color
    }

    protected fun fillItem(helper: BaseViewHolder, item: StrategyBean) {
        // The percent sign is stripped and appended back as its own span, so "12.5%" and "12.5"
        // both show as a bold number followed by a separately sized "%".
        helper.setText(R.id.tvPercent, SpanBuilder.of(item.rate.replace("%", "")).setBold().append("%").setProportion(0.54f).create())
        helper.setText(com.talrevel.stock.app2.R.id.tvName, item.title)
        helper.setText(R.id.tvNianhua, item.annualizedIncome)
        helper.setTextColor(R.id.tvNianhua, getValueColor(item.annualizedIncome))
        helper.getView<TextView>(R.id.tvNianhua).paint.isFakeBoldText = true

        helper.setText(R.id.tvNum, item.maximumFallback)
        helper.getView<TextView>(R.id.tvNum).paint.isFakeBoldText = true

        helper.setText(R.id.tvVolume, item.sharpeRatio)
        helper.getView<TextView>(R.id.tvVolume).paint.isFakeBoldText = true

        helper.setText(com.talrevel.stock.app2.R.id.tvProfit3, item.last3IncomeRatio)
        helper.setTextColor(com.talrevel.stock.app2.R.id.tvProfit3, getValueColor(item.last3IncomeRatio))
        helper.getView<TextView>(com.talrevel.stock.app2.R.id.tvProfit3).paint.isFakeBoldText = true

        helper.setText(com.talrevel.stock.app2.R.id.tvProfit6, item.last6IncomeRatio)
        helper.setTextColor(com.talrevel.stock.app2.R.id.tvProfit6, getValueColor(item.last6IncomeRatio))
        helper.getView<TextView>(com.talrevel.stock.app2.R.id.tvProfit6).paint.isFakeBoldText = true

        helper.setText(R.id.tvVolatility, item.volatility)
        helper.getView<TextView>(R.id.tvVolatility).paint.isFakeBoldText = true

        helper.setTypeface(typeFace, R.id.tvNianhua, R.id.tvNum, R.id.tvVolume, com.talrevel.stock.app2.R.id.tvProfit3, com.talrevel.stock.app2.R.id.tvProfit6, R.id.tvVolatility)

        val llTags: LinearLayout = helper.getView(com.talrevel.stock.app2.R.id.llTags)
        // Row views are recycled, so tags from the previously bound bean must be cleared or the
        // chips would pile up on each rebind.
        llTags.removeAllViews()
        for (tag: StrategyTagBean in item.tags) {
            val tagView: TextView = LayoutInflater.from(mContext).inflate(R.layout.item_strategy_tag, null) as TextView
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, 0, textMargin, 0)
            tagView.setPadding(textPadding, 0, textPadding, 0)
            tagView.layoutParams = layoutParams
            tagView.text = tag.text
            tagView.setTextColor(Color.parseColor(tag.color))
            ((tagView.background.mutate()) as GradientDrawable).setStroke(strokeEidth, Color.parseColor(tag.color))
            llTags.addView(tagView)
        }

        val chart: LineChart = helper.getView(R.id.lcChart) as LineChart
        chart.setData(item.chart.list)
        chart.setupMockDataChart()
        // The listener is replaced on every bind so it captures the current item, not one bound
        // earlier to this recycled view.
        helper.itemView.setOnClickListener {
            StrategyNewDetailActivity.launch(mContext, item.strategyId, item.courseId)
        }
    }

    /**
     * The font asset is loaded on first use and then shared by every row of this adapter.
     */
    val typeFace by lazy { Typeface.createFromAsset(mContext.assets, "fonts/DIN-Medium.otf") }

    /**
     * 1dp is converted to whole pixels by truncation, so at density 2.75 it gives 2.
     */
    private val strokeEidth by lazy { (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, mContext.resources.displayMetrics)).toInt() }

    /**
     * This is the horizontal chip padding: 2.5dp at density 3 is 7.5, which truncates to 7 pixels.
     */
    private val textPadding by lazy { (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, mContext.resources.displayMetrics)).toInt() }

    private val textMargin by lazy { (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, mContext.resources.displayMetrics)).toInt() }


}
