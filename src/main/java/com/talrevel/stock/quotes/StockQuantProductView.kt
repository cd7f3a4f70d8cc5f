/*
 * A card view that shows one stock indicator in one of three modes: fund flow, northbound money or
 * margin financing. On construction it inflates its layout, fills the title, tag and table labels
 * from XML attributes, and applies the mode from the attribute or the default. setViewType picks
 * the empty-state message and where both buttons navigate. bindData then either shows the
 * empty-state group or feeds the line series to the chart and fills three colored values.
 * setViewType must have run before bindData, because bindData appends the message it stores.
 */
package com.talrevel.stock.quotes

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.ChartData
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.quant.ChartForTimeZeroView
import com.talrevel.stock.quant.FundFlowActivity
import com.talrevel.stock.quant.MarginFinancingActivity
import com.talrevel.stock.quant.NorthFlowMoneyActivity

class StockQuantProductView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var titleView : TextView? = null
    private var goProductButton : TextView? = null
    private var typeText : TextView? = null
    private var chartView: ChartForTimeZeroView? = null
    private var tag1View : TextView? = null
    private var tag2View : TextView? = null
    private var tag3View : TextView? = null
    private var table1TitleView : TextView? = null
    private var table2TitleView : TextView? = null
    private var table3TitleView : TextView? = null
    private var table1ValueView : TextView? = null
    private var table2ValueView : TextView? = null
    private var table3ValueView : TextView? = null

    private var dataGroup : Group? = null
    private var noDataGroup: Group? = null
    private var noDataText: TextView? = null
    private var noDataButton: TextView? = null
    private var noChartDataText : TextView? = null
    /**
     * These three are instance values matched against currentType. Any other integer matches no
     * branch in setViewType, so statusText stays empty and no click listeners are set.
     */
    val FUND_FLOW = 1
    val NORTH = 2
    val MARGIN = 3
    var currentType = FUND_FLOW
    /**
     * This message is appended to the stock name in bindData, for example the name plus the
     * FUND_FLOW message.
     */
    private var statusText ="" // 无数据时的提示信息
    init {
        // This must come first, because the attribute reads below write into views that initViews
        // looks up. Without it, every ?. call would silently skip.
        initViews(context)
        val array = context.obtainStyledAttributes(attrs, R.styleable.StockQuantProductView)
        // styleable indices of the StockQuantProductView attributes
        currentType = array.getInteger(8,FUND_FLOW)
        titleView?.text = array.getString(1)
        goProductButton?.text = array.getString(0)
        typeText?.text = array.getString(9)
        tag1View?.text = array.getString(5)
        tag2View?.text = array.getString(6)
        tag3View?.text = array.getString(7)
        table1TitleView?.text = array.getString(2)
        table2TitleView?.text = array.getString(3)
        table3TitleView?.text = array.getString(4)
        // recycle must follow the last read, because the TypedArray cannot be used after it.
        array.recycle()

        // This sets statusText and the listeners so they exist before any bindData call.
        setViewType(currentType)

    }


    private fun initViews(context: Context){
        // attachToRoot is true, so the inflated children are added under this layout, which is
        // what lets findViewById on this view find them.
        LayoutInflater.from(context).inflate(R.layout.stock_quant_product,this,true)
        titleView = findViewById(R.id.title1)
        goProductButton = findViewById(R.id.goProductBtn)
        typeText = findViewById(R.id.type1Text)
        chartView = findViewById(R.id.chart1)
        tag1View = findViewById(R.id.tag1)
        tag2View = findViewById(R.id.tag2)
        tag3View = findViewById(R.id.tag3)
        table1TitleView = findViewById(R.id.table1Title)
        table2TitleView = findViewById(R.id.table2Title)
        table3TitleView = findViewById(R.id.table3Title)
        table1ValueView = findViewById(R.id.table1Value)
        table2ValueView = findViewById(R.id.table2Value)
        table3ValueView = findViewById(R.id.table3Value)
        dataGroup = findViewById(R.id.dataGroup)
        noDataGroup = findViewById(R.id.noDataGroup)
        noDataText = findViewById(R.id.noDataText)
        noDataButton = findViewById(R.id.noDataBtn)
        noChartDataText = findViewById(R.id.noChartDataText)

    }

    fun setViewType(viewType: Int){
        currentType = viewType
        when(viewType){
            FUND_FLOW ->{
                statusText = "暂无数据"
                noDataButton?.text = "返回资金流向"
                context?.let {
                    // Each click casts the context to SystemBasicActivity, so both buttons need
                    // the view to be hosted in that activity type.
                    noDataButton?.setOnClickListener {(context as SystemBasicActivity).moveNextActivity(FundFlowActivity::class.java,null)}
                    goProductButton?.setOnClickListener {(context as SystemBasicActivity).moveNextActivity(FundFlowActivity::class.java,null)}
                }
            }
            NORTH ->{
                statusText = "不是深股通股票"
                noDataButton?.text = "返回北向资金"
                context?.let {
                    goProductButton?.setOnClickListener {(context as SystemBasicActivity).moveNextActivity(NorthFlowMoneyActivity::class.java,null)}
                }
                // In NORTH mode both buttons still open NorthFlowMoneyActivity, just as the other
                // modes pair both buttons with one screen.
                noDataButton?.setOnClickListener {(context as SystemBasicActivity).moveNextActivity(NorthFlowMoneyActivity::class.java,null)}
            }
            MARGIN ->{
                statusText = "不是融资融券股票"
                noDataButton?.text = "返回融资融券"
                context?.let {
                    noDataButton?.setOnClickListener {(context as SystemBasicActivity).moveNextActivity(MarginFinancingActivity::class.java,null)}
                    goProductButton?.setOnClickListener {(context as SystemBasicActivity).moveNextActivity(MarginFinancingActivity::class.java,null)}
                }
            }
        }
    }



    fun bindData(data : ChartData,stockName :String){
        noDataText?.text = stockName + statusText
        // The only test is on line1Array, and a null line counts as empty. line2Array and
        // line3Array may be missing even when data is shown.
        if(data.line?.line1Array.isNullOrEmpty()){
            noDataGroup?.visibility = VISIBLE
            dataGroup?.visibility = GONE
        }else{
            noDataGroup?.visibility = GONE
            // noChartDataText is hidden only here. The empty branch leaves it in whatever state it
            // had.
            noChartDataText?.visibility = GONE
            dataGroup?.visibility = VISIBLE
            chartView?.setXCoordinateList(data.line?.date)
            chartView?.setLine1Data(data.line?.line1Array)
            chartView?.setLine2Data(data.line?.line2Array)
            chartView?.setLine3Data(data.line?.line3Array)
            // No ?. is needed here, because in this branch line1Array was just found non-empty,
            // which also implies line is non-null.
            chartView?.setLine1Count(data.line.line1Array.size)
            // A missing second or third series is passed as a count of 0.
            chartView?.setLine2Count(data.line?.line2Array?.size ?: 0)
            chartView?.setLine3Count(data.line?.line3Array?.size ?: 0)
            chartView?.setIsStartFromZero(false)
            chartView?.setXCoordinatePercent(true)
            // This asks the chart to redraw once every setter has updated its data.
            chartView?.invalidate()
            table1ValueView?.text = data.day1
            table2ValueView?.text = data.day2
            table3ValueView?.text = data.day3
            // Each value's text color comes from ColorUtil.getRiseFallColor applied to that same
            // value string.
            table1ValueView?.setTextColor(ColorUtil.getRiseFallColor(data.day1))
            table2ValueView?.setTextColor(ColorUtil.getRiseFallColor(data.day2))
            table3ValueView?.setTextColor(ColorUtil.getRiseFallColor(data.day3))
        }




    }

}
