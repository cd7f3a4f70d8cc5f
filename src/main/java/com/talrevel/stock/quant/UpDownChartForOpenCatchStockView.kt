/*
 * Shows a market up/down summary as a vertical block built from an inflated layout, filled from an
 * UpDownDetailData.DataBean. setData passes the subsection stock data to a bar chart child view
 * and writes the stock summary counts into text labels. Every child view is looked up with
 * findViewById each time its property is read, so the properties only work after the constructor
 * has inflated the layout. Skin handling is split: setApplySkin passes a flag to the chart, and
 * applySkin recolours two count labels according to MyApplication.SKIN_MODE.
 */
package com.talrevel.stock.quant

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

import java.util.Locale

import skin.support.widget.SkinCompatLinearLayout

class UpDownChartForOpenCatchStockView : SkinCompatLinearLayout {

    /**
     * Each view property has a custom getter that searches the view tree on every access instead
     * of keeping a stored reference.
     */
    private val tvDownCountView: TextView
        get() = findViewById(R.id.tvDownCount)

    private val tvLevelCountView: TextView
        get() = findViewById(R.id.tvLevelCount)

    private val tvUpCountView: TextView
        get() = findViewById(R.id.tvUpCount)

    private val upDownDistributionTitleView: TextView
        get() = findViewById(R.id.upDownDistributionTitle)

    private val upDownDistributionView: UpDownBarChartDetailForOpenCatchStockView
        get() = findViewById(R.id.upDownDisView)

    private val upNumView: TextView
        get() = findViewById(R.id.upNum)

    private val downNumView: TextView
        get() = findViewById(R.id.downNum)

    private val noFloatNumView: TextView
        get() = findViewById(R.id.noFloatNum)

    private val upLimitNumView: TextView
        get() = findViewById(R.id.upLimitNum)

    private val downLimitNumView: TextView
        get() = findViewById(R.id.downLimitNum)

    private val suspendedNumView: TextView
        get() = findViewById(R.id.suspendedNum)

    private val tip1LayoutView: ConstraintLayout
        get() = findViewById(R.id.tipsLayout1)

    private val tip2LayoutView: ConstraintLayout
        get() = findViewById(R.id.tip2Layout)

    private var skinApplied:Boolean = false

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attributeSet, defStyleAttr) {
        // Every constructor overload produced by JvmOverloads runs this, so the children exist
        // before any public method is called.
        initView(context)
    }

    private fun initView(context: Context) {

        this.orientation = LinearLayout.VERTICAL
        // attachToRoot is true, so the inflated children are added directly under this
        // LinearLayout and stack vertically.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_updown_bar_chart_opencatchstock_view, this, true)

    }

    /**
     * Each section is applied only when it is non-null; a null subsection or stocksummary leaves
     * the views it would fill showing their previous values.
     */
    fun setData(upDownDetailData: UpDownDetailData.DataBean) {

        upDownDetailData.subsection?.let { it ->
            upDownDistributionView.setData(it.stockdata)
        }

        upDownDetailData.stocksummary?.let { it ->
            upNumView.text = String.format(Locale.CHINA, "%d家", it.up)

            tvUpCountView.text = String.format(Locale.CHINA, "%d", it.up)

            upLimitNumView.text = String.format(Locale.CHINA, "%d家", it.limitup)

            downNumView.text = String.format(Locale.CHINA, "%d家", it.down)

            tvDownCountView.text = String.format(Locale.CHINA, "%d", it.down)


            downLimitNumView.text = String.format(Locale.CHINA, "%d家", it.limitdown)

            noFloatNumView.text = String.format(Locale.CHINA, "%d家", it.flat)

            tvLevelCountView.text = String.format(Locale.CHINA, "%d", it.flat)

            suspendedNumView.text = String.format(Locale.CHINA, "%d家", it.suspended)
        }

    }

    fun showTip2Only() {
        // GONE removes the first tips layout from the layout pass entirely, so the second takes
        // its place.
        tip1LayoutView.visibility = View.GONE
        tip2LayoutView.visibility = View.VISIBLE
    }

    fun hideUpDownDistributionTitle() {
        upDownDistributionTitleView.visibility = View.GONE
    }

    fun setApplySkin(skinApplied: Boolean) {
        // Passes the flag on so the chart child gets the same skin setting as this container.
        upDownDistributionView.setApplySkin(skinApplied)
        this.skinApplied = skinApplied;
    }

    override fun applySkin() {
        super.applySkin()
        // This runs after the base skin pass so the two label colours set here are the final ones;
        // SKIN_MODE 1 gives white, and any other value gives colour resource C1.
        if (MyApplication.SKIN_MODE == 1) {
            noFloatNumView.setTextColor(Color.WHITE)
            suspendedNumView.setTextColor(Color.WHITE)
        } else {
            noFloatNumView.setTextColor(ContextCompat.getColor(context, R.color.C1))
            suspendedNumView.setTextColor(ContextCompat.getColor(context, R.color.C1))
        }
    }
}
