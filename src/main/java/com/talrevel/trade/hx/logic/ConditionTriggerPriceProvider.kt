/*
 * Trigger-price section of a condition-order sheet: it inflates its layout, binds a
 * SnappingStepper and keeps the stepper's value matched to its text field. User edits, restored
 * orders, a pushed current price and clearing all go through that one text field, and its text
 * becomes the "triggerPrice" request parameter.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import com.talrevel.base.ui.onTextChange
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeConditionOrder
import com.talrevel.trade.widget.SnappingStepper
import singleton.trade.condition.BaseConditionSheet

/**
 * @desc 触发价格
 */
class ConditionTriggerPriceProvider(context: Context) : BaseConditionSheet(context) {

    lateinit var etTriggerPrice : SnappingStepper

    override fun getLayoutResId(): Int = R.layout.item_trade_cs_create_trigger_price


    override fun initView(view: View) {
        etTriggerPrice = view.findViewById(R.id.etTriggerPrice)
        // Each edit to the text copies it into the stepper value and then calls the callback's
        // onShow.
        etTriggerPrice.tvStepperContent.onTextChange { s, _, _, _ ->
            etTriggerPrice.setValueString(s.toString())
            callback?.onShow()
        }
        etTriggerPrice.setValueSlowStep(0.01)
    }

    override fun checkComplete(): Boolean {
        // This only checks that the text is not blank; it does not parse the text as a number.
        return !etTriggerPrice.tvStepperContent.text.isNullOrBlank()
    }

    override fun initOrderData(order: TradeConditionOrder) {
        order.speicalData?.let {
            etTriggerPrice.tvStepperContent.setText(it.triggerPrice)
            etTriggerPrice.setValueString(it.triggerPrice)
        }
    }

    override fun addOrderParam(param: HashMap<String, Any?>, isAddType: Boolean) {
        param["triggerPrice"] = etTriggerPrice.tvStepperContent.textEx
    }

    fun setCurrentPrice(price : String?) {
        // Only an empty field is filled, so a price the user already typed is kept: with text
        // "12.5", an incoming price "13.0" is ignored.
        if (price.isNullOrEmpty()) return
        val currentText = etTriggerPrice.tvStepperContent.textEx
        if (currentText.isNullOrEmpty()) {
            etTriggerPrice.tvStepperContent.setText(price)
            etTriggerPrice.setValueString(price)
        }
    }

    fun cleanCurrentPrice() {
        etTriggerPrice.tvStepperContent.setText("")
        etTriggerPrice.setValueString("")
    }

}
