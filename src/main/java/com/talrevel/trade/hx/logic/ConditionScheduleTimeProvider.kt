/*
 * Builds a condition-order sheet for a start day, a stop day and an order time. Each of the three
 * text fields is filled through the callback's number picker. The start and stop days are kept in
 * order by compareDate. initOrderData loads the fields from an existing order, and addOrderParam
 * writes them back out as request parameters. Picker mode 1 returns a single string, while mode 2
 * returns two numbers that are joined with a colon.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import android.widget.TextView
import app.util3.StringUtils
import app.util3.ToastUtil
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeConditionOrder
import singleton.trade.condition.BaseConditionSheet

/**
 * 委托时间条件单
 */
class ConditionScheduleTimeProvider(context: Context) : BaseConditionSheet(context) {

    private lateinit var etStartTime: TextView
    private lateinit var etEndTime: TextView
    private lateinit var etCommissionTime: TextView

    override fun getLayoutResId(): Int {
        return R.layout.item_trade_cs_create_schedule_time
    }

    override fun initView(view: View) {
        etStartTime = view.findViewById(R.id.etStartTime)
        etEndTime = view.findViewById(R.id.etEndTime)
        etCommissionTime = view.findViewById(R.id.etCommissionTime)

        etStartTime.setOnClickListener {
            // The picked value goes through compareDate rather than straight into the field, so it
            // is stored only if the range stays ordered.
            callback?.showNumberPicker(1) { s, _, _ ->
                //开始时间与结束时间比较 如果大于结束时间 toast提示
                compareDate(true, s)
                callback?.onShow()
            }
        }

        etEndTime.setOnClickListener {
            callback?.showNumberPicker(1) { s, _, _ ->
                //开始时间与结束时间比较 如果大于结束时间 toast提示
                compareDate(false, s)
                callback?.onShow()
            }
        }

        etCommissionTime.setOnClickListener {
            callback?.showNumberPicker(2) { _, i, i1 ->
                etCommissionTime.text = String.format("%s:%s", padTwoDigits(i), padTwoDigits(i1))
                callback?.onShow()
            }
        }

        setInputTextBold(etStartTime)
        setInputTextBold(etEndTime)
        setInputTextBold(etCommissionTime)
    }

    /**
     * 时间比较大小
     */
    private fun compareDate(isStartInput:Boolean, inputYmdValue:String){

        // d1 is the field being edited and e1 is the opposite field; if e1 is blank, the value is
        // stored with no check.
        val d1 = when{

            isStartInput->etStartTime
            else->etEndTime
        }

        val e1 = when{

            isStartInput->etEndTime
            else->etStartTime
        }

        if(e1.text.isNullOrBlank()){

            d1.text = inputYmdValue
        }
        else {

            // The earlier day is always passed first and the later day second, whichever field is
            // edited, and both pass through formatDate; on failure the field keeps its old text.
            if (!StringUtils.isNotAfter(
                    when{

                        isStartInput->formatDate(inputYmdValue)
                        else->formatDate(e1.text.toString())
                    },
                    when{

                        isStartInput->formatDate(e1.text.toString())
                        else->formatDate(inputYmdValue)
                    }
                )) {

                //开始时间比较大的情况下 弹出提示
                ToastUtil.showCancel("开始日期不能大于结束日期")
            }
            else{

                d1.text = inputYmdValue
            }
        }
    }

    /**
     * The first dash becomes 年 and every later dash becomes 月, so "a-b-c" becomes "a年b月c日".
     */
    private fun replaceyymmdd(yymmdd: String): String {
        return String.format("%s日", yymmdd.replaceFirst("-", "年").replace("-", "月"))
    }

    override fun checkComplete(): Boolean {
        // The sheet counts as complete only when all three fields are non-empty.
        return !etStartTime.text.isNullOrEmpty() && !etEndTime.text.isNullOrEmpty()
                && !etCommissionTime.text.isNullOrEmpty()
    }

    override fun initOrderData(order: TradeConditionOrder) {
        order.speicalData?.let {
                // A missing day becomes an empty string, which displays as "日".
                etStartTime.text = replaceyymmdd(it.startDay.orEmpty())
                etEndTime.text = replaceyymmdd(it.stopDay.orEmpty())
                etCommissionTime.text = it.orderTime
        }
    }

    override fun addOrderParam(param: HashMap<String, Any?>, isAddType: Boolean) {
        // The days go through formatDate, while the order time is sent as displayed.
        param["startDay"] = formatDate(etStartTime.text.toString())
        param["stopDay"] = formatDate(etEndTime.text.toString())
        param["orderTime"] = etCommissionTime.text.toString()
    }
}
