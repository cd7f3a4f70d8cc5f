/*
 * A vertical, skinnable layout that inflates a chart layout and shows how many stocks rose, fell,
 * stayed flat, hit limits or were suspended. setData passes the subsection's stock data to the
 * distribution chart and writes the summary counts into two sets of labels, one with a "家" suffix
 * and one bare. setApplySkin forwards its flag to the chart, and applySkin recolours the flat and
 * suspended counts by skin mode. Views are bound lazily by kotterknife, so each one resolves only
 * on first access, after the constructor has inflated the layout.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.UpDownDetailData
import com.talrevel.stock.quant.UpDownBarChartDetailForOpenCatchStockView
import skin.support.widget.SkinCompatLinearLayout
import kotterknife.bindView
import java.util.Locale

class UpDownChartView : SkinCompatLinearLayout {

    private val upDownDistributionTitle: TextView by bindView(R.id.upDownDistributionTitle)
    private val upDownDistributionView: UpDownBarChartDetailForOpenCatchStockView by bindView(R.id.upDownDisView)

    private val upNum:TextView by bindView(R.id.upNum)

    private val downNum:TextView by bindView(R.id.downNum)

    private val noFloatNum:TextView by bindView(R.id.noFloatNum)

    private val upLimitNum:TextView by bindView(R.id.upLimitNum)

    private val downLimitNum:TextView by bindView(R.id.downLimitNum)
    private val suspendedNum:TextView by bindView(R.id.suspendedNum)

    private val tip1Layout:ConstraintLayout by bindView(R.id.tipsLayout1)
    private val tip2Layout:ConstraintLayout by bindView(R.id.tip2Layout)
    //涨家数
    private val tvUpCount:TextView by bindView(R.id.tvUpCount)
    //平家数
    private val tvLevelCount:TextView by bindView(R.id.tvLevelCount)
    //跌家数
    private val tvDownCount:TextView by bindView(R.id.tvDownCount)
    private var skinApplied = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor path ends here, so the child views exist before any caller can use the
     * bound properties.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {

        orientation = LinearLayout.VERTICAL
        // attachToRoot is true, so the inflated children become direct children of this layout and
        // the ids can be looked up on it.
        LayoutInflater.from(context).inflate(R.layout.layout_updown_bar_chart_view, this, true)

    }

    fun setData(upDownDetailData: UpDownDetailData.DataBean) {
        // A null subsection leaves the chart showing its previous data.
        upDownDetailData.subsection?.let { subsection ->
            upDownDistributionView.setData(subsection.stockdata)
        }
        // A null summary leaves every count label with its old text.
        upDownDetailData.stocksummary?.let { stocksummary ->
            upNum.text = String.format(Locale.CHINA, "%d家", stocksummary.up)
            // The same count without the suffix, for the second group of labels.
            tvUpCount.text = String.format(Locale.CHINA, "%d", stocksummary.up)
            upLimitNum.text = String.format(Locale.CHINA, "%d家", stocksummary.limitup)
            downNum.text = String.format(Locale.CHINA, "%d家", stocksummary.down)
            tvDownCount.text = String.format(Locale.CHINA, "%d", stocksummary.down)
            downLimitNum.text = String.format(Locale.CHINA, "%d家", stocksummary.limitdown)
            noFloatNum.text = String.format(Locale.CHINA, "%d家", stocksummary.flat)
            tvLevelCount.text = String.format(Locale.CHINA, "%d", stocksummary.flat)
            suspendedNum.text = String.format(Locale.CHINA, "%d家", stocksummary.suspended)

        }
    }

    fun hideDistributionTitle() {
        // GONE also removes the title's space from the layout, not just its pixels.
        upDownDistributionTitle.visibility = View.GONE
    }

    fun setApplySkin(b: Boolean) {
        // The flag goes to the chart first, then is stored on this view.
        upDownDistributionView.setApplySkin(b)
        this.skinApplied = b
    }

    override fun applySkin() {
        // The base skin is applied first, so the colours set below override whatever it assigned.
        super.applySkin()
        // Mode 1 makes the two labels white, and any other mode uses colour C1.
        if (MyApplication.SKIN_MODE == 1){
            noFloatNum.setTextColor(Color.WHITE)
            suspendedNum.setTextColor(Color.WHITE)
        } else{
            noFloatNum.setTextColor(ContextCompat.getColor(context, R.color.C1))
            suspendedNum.setTextColor(ContextCompat.getColor(context, R.color.C1))
        }
    }

}
