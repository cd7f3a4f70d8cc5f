/*
 * Lays the focus stocks out three to a page in a ViewPager, each page a row of equal-width cells
 * built in code. setData copies the list and the date, and notifyDataSetChanged together with
 * POSITION_NONE makes the pager build every page again from the new list. Each cell shows a name,
 * a code and one amount chosen by type. A tap on a cell sends the stock and the stored date to the
 * billboard record screen through the hosting activity.
 */
package com.talrevel.stock.billboard

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.image.basic.ColorUtil

/**
 * Pages of the focus stocks, three to a page: name, code and net buy (type 1) or buy amount
 * (type 2, the sell-side page). A tap opens the stock's billboard record for searchDate.
 */
class FocusPagerAdapter(private val type: Int = 1) : PagerAdapter() {
    /**
     * The adapter's own copy, cleared and refilled on each setData, so later changes to the
     * caller's list do not reach the pages.
     */
    private val stocks = ArrayList<BillBoardForce.StockAttendInfo.StockAttend>()
    private var searchDate = ""

    fun setData(list: List<BillBoardForce.StockAttendInfo.StockAttend>?, searchDate: String?) {
        stocks.clear()
        if (list != null) stocks.addAll(list)
        this.searchDate = searchDate ?: ""
        notifyDataSetChanged()
    }

    fun setStockAttendList(list: List<BillBoardForce.StockAttendInfo.StockAttend>?, searchDate: String?) {
        setData(list, searchDate)
    }

    /**
     * Rounds up: 7 stocks give (7 + 2) / 3 = 3 pages, the last holding one stock, and no stocks
     * give 0 pages.
     */
    override fun getCount(): Int = (stocks.size + PAGE_SIZE - 1) / PAGE_SIZE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Makes the pager drop and rebuild every page after notifyDataSetChanged, since a page's
     * content depends on the whole list.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val page = LinearLayout(context)
        page.orientation = LinearLayout.HORIZONTAL
        // A page covers indices position * 3 up to but not including end; for page 2 of 7 stocks
        // that is index 6 only.
        val end = minOf(stocks.size, (position + 1) * PAGE_SIZE)
        for (i in position * PAGE_SIZE until end) {
            val stock = stocks[i]
            val cell = LinearLayout(context)
            cell.orientation = LinearLayout.VERTICAL
            cell.gravity = Gravity.CENTER
            val name = TextView(context)
            name.text = stock.stockName
            name.setTextColor(Color.parseColor("#333333"))
            val code = TextView(context)
            code.text = stock.stockCode
            code.setTextColor(Color.parseColor("#999999"))
            val amount = TextView(context)
            val value = if (type == 2) stock.buyAmount else stock.netAmount
            amount.text = value
            amount.setTextColor(ColorUtil.getValueColor(value))
            cell.addView(name)
            cell.addView(code)
            cell.addView(amount)
            // Opens the record only when the view's context is a SystemBasicActivity. searchDate
            // is read at tap time, so it is the date of the last setData.
            cell.setOnClickListener {
                val request = ActivityRequestContext()
                request.startDate = searchDate
                request.stockCode = stock.stockCode
                request.stockName = stock.stockName
                request.id = stock.id
                (context as? SystemBasicActivity)?.moveNextActivity(BillboardRealStockDetailActivity::class.java, request)
            }
            // Width 0 with weight 1 splits the row equally among the cells present, so on a last
            // page with one stock that cell gets the full width.
            page.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    companion object {
        private const val PAGE_SIZE = 3
    }
}
