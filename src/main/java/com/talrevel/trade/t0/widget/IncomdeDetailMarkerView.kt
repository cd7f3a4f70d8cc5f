package com.talrevel.trade.t0.widget

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.talrevel.trade.R

/**
 * The marker ChartStyler puts on its income charts (type 0 the bar chart, 1 the line chart): it shows
 * the touched entry's value above the point.
 */
class IncomdeDetailMarkerView(context: Context, val type: Int) :
    MarkerView(context, R.layout.trade_t0_marker_income_detail) {
    private val markerText: TextView = findViewById(R.id.markerText)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        markerText.text = e?.y?.toString().orEmpty()
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
