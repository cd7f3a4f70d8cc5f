/*
 * Adds a date-range header above the paged list inherited from TradeDfListFragment and sends the
 * chosen range with every list request. wrapperStickHeaderView builds the header, binds the
 * lateinit date views and button, and fills in today and one month earlier, so it must run before
 * showTimerPicker or wrapperRequestParam read those views. Tapping a date opens a DatePickerDialog
 * seeded from that view's text, and one shared listener writes the picked day back to the side
 * that was tapped. The query button hands control back to the base class to reload the list with
 * the new range.
 */
package com.talrevel.trade.df.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util3.StringUtils
import app.util3.ToastUtil
import com.talrevel.trade.R
import com.talrevel.trade.util.TradeUtil
import java.util.Calendar

/**
 * 交易记录
 */
class TradeDfHistoryFragment : TradeDfListFragment(), View.OnClickListener {
    private lateinit var leftDate: TextView
    private lateinit var rightDate: TextView
    private lateinit var queryDateBtn: View

    /**
     * Set by showTimerPicker just before the dialog opens and read by showDate, because both date
     * views share one listener.
     */
    private var isLeftDateViewClick = true

    /**
     * Pads to two digits so month and day fields stay fixed-width: 7 gives "07", 12 gives "12".
     */
    private fun getValue(c: Int): String {
        val stringBuilder = StringBuilder()
        if (c < 10) {
            stringBuilder.append('0')
        } else {
            stringBuilder.append("")
        }
        stringBuilder.append(c)
        return stringBuilder.toString()
    }

    /**
     * DatePicker months are zero-based, so 1 is added before formatting; a month passed as 2 is
     * shown as "03".
     */
    private val mDateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        showDate(year, monthOfYear + 1, dayOfMonth)
    }

    /**
     * Checks the new value against the other side's current text, and on failure shows a toast and
     * leaves the view unchanged.
     */
    private fun showDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (isLeftDateViewClick) {
            if (!StringUtils.isDateInOrder(
                    getDay(year, monthOfYear, dayOfMonth),
                    rightDate.text.toString()
                )
            ) {
                ToastUtil.showCancel("开始日期不能大于结束日期")
                return
            }
            leftDate.text = getDay(year, monthOfYear, dayOfMonth)
        } else {
            if (!StringUtils.isDateInOrder(
                    leftDate.text.toString(),
                    getDay(year, monthOfYear, dayOfMonth)
                )
            ) {
                ToastUtil.showCancel("开始日期不能大于结束日期")
                return
            }
            rightDate.text = getDay(year, monthOfYear, dayOfMonth)
        }

    }

    /**
     * Parses the "yyyy-MM-dd" text back into numbers and subtracts 1 from the month for the
     * dialog; if the text does not split into three numeric parts, the exception is caught and no
     * dialog opens.
     */
    private fun showTimerPicker(isLeft: Boolean) {
        isLeftDateViewClick = isLeft
        val year: Int
        val month: Int
        val date: Int
        if (isLeft) {
            try {
                val dateString = leftDate.text.toString().split("-").toTypedArray()
                year = Integer.valueOf(dateString[0])
                month = Integer.valueOf(dateString[1]) - 1
                date = Integer.valueOf(dateString[2])
            } catch (e: Exception) {
                return
            }
        } else {
            val dateString = rightDate.text.toString().split("-").toTypedArray()
            try {
                year = Integer.valueOf(dateString[0])
                month = Integer.valueOf(dateString[1]) - 1
                date = Integer.valueOf(dateString[2])
            } catch (e: Exception) {
                return
            }
        }
        val ddiog = DatePickerDialog(context, mDateSetListener, year, month, date)
        ddiog.show()
    }

    /**
     * Builds the displayed and parsed form: month 3 and day 5 give "<year>-03-05".
     */
    private fun getDay(year: Int, monthOfYear: Int, dayOfMonth: Int): String {
        val sb = StringBuffer()
        sb.append(year).append("-").append(getValue(monthOfYear)).append("-")
            .append(getValue(dayOfMonth))
        return sb.toString()
    }
    /**
     * The date picker layout is inflated first and the sticky header is added after it, so the
     * dates sit above the header.
     */
    override fun wrapperStickHeaderView(linearLayout: LinearLayout): ViewGroup {
        val mainContainer = LinearLayout(context)
        mainContainer.orientation = LinearLayout.VERTICAL
        mainContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mainContainer.setBackgroundResource(R.color.white)

        //添加搜索日期选择
        layoutInflater.inflate(R.layout.view_trade_hx_history_info, mainContainer, true)
        //添加吸附头部
        mainContainer.addView(linearLayout)
        leftDate = mainContainer.findViewById(R.id.leftDate)
        rightDate = mainContainer.findViewById(R.id.rightDate)
        queryDateBtn = mainContainer.findViewById(R.id.queryDateBtn)

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DATE)
        rightDate.text = getDay(year, month, day)
        // Calendar.add clamps the day to the end of the earlier month, so day 31 becomes day 30
        // when the previous month has 30 days.
        calendar.add(Calendar.MONTH, -1)
        leftDate.text = getDay(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DATE)
        )

        leftDate.setOnClickListener(this)
        rightDate.setOnClickListener(this)
        queryDateBtn.setOnClickListener(this)
        return mainContainer
    }

    override fun wrapperRequestParam(params: MutableMap<String, String>): MutableMap<String, String> {
        // Dashes are stripped, so the request gets an eight-digit yyyyMMdd value.
        params["startTime"] = leftDate.text.toString().replace("-", "")
        params["endTime"] = rightDate.text.toString().replace("-", "")
        params["startRowId"] = startRowId
        return params
    }

    override fun onClick(v: View?) {
        // Taps that TradeUtil reports as too fast are dropped before any dialog or reload starts.
        if (TradeUtil.instance.isFastClick(v)) {
            return
        }
        when (v?.id) {
            R.id.leftDate -> showTimerPicker(true)
            R.id.rightDate -> showTimerPicker(false)
            R.id.queryDateBtn ->{
                prepareRefresh()
                resetPaging(smartRefreshLayout)
            }
        }
    }

    companion object {
        /**
         * The enum's type is stored under "BUNDLE_SALE_CHILD_TYPE", and the sticky header is
         * enabled before the fragment is returned.
         */
        fun newInstance(saleChildType: TradeDfListEnum): TradeDfListFragment {
            val fragment = TradeDfHistoryFragment()
            fragment.setStickHeaderEnabled(true)
            val args = Bundle()
            args.putInt("BUNDLE_SALE_CHILD_TYPE", saleChildType.type)
            fragment.arguments = args
            return fragment
        }

    }
}
