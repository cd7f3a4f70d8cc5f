/*
 * Builds the trigger-time section of the condition-order form. A tap on the field opens the host's
 * picker, and the chosen day, hour and minute are written into the field as text. That text
 * decides whether the sheet is complete, is restored from a saved order, and goes out as
 * triggerTime after formatDate.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeConditionOrder
import singleton.trade.condition.BaseConditionSheet

/**
 * 定时单: the day and minute the order is sent at, picked from the trade-time picker.
 */
class ConditionTimingProvider(context: Context) : BaseConditionSheet(context) {

    private lateinit var etTriggerTime: TextView

    override fun getLayoutResId(): Int = R.layout.item_trade_cs_create_timing

    override fun initView(view: View) {
        etTriggerTime = view.findViewById(R.id.etTriggerTime)
        etTriggerTime.setOnClickListener {
            // The picker opens with type 0. The hour and minute each pass through padTwoDigits
            // before being joined as "day hour:minute". If no callback is set, the tap does
            // nothing.
            callback?.showPicker(0) { day, hour, minute ->
                etTriggerTime.text = String.format("%s %s:%s", day, padTwoDigits(hour), padTwoDigits(minute))
                callback?.onShow()
            }
        }
        setInputTextBold(etTriggerTime)
    }

    /**
     * The sheet counts as complete once the field holds any text, whether picked or restored.
     */
    override fun checkComplete(): Boolean = !etTriggerTime.text.isNullOrEmpty()

    override fun initOrderData(order: TradeConditionOrder) {
        order.speicalData?.triggerTime?.let { etTriggerTime.text = it }
    }

    override fun addOrderParam(param: HashMap<String, Any?>, isAddType: Boolean) {
        param["triggerTime"] = formatDate(etTriggerTime.text.toString())
    }
}
