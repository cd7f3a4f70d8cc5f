/*
 * Lets the user set a condition order's size as either a quantity or an amount. A radio group
 * switches which of two steppers is visible and changes the label. Each stepper copies typed text
 * into its own value and notifies the callback. initOrderData fills the form from a saved order,
 * checkComplete checks the visible input, and addOrderParam writes quantityType and quantity into
 * the request map. initView assigns the lateinit fields, so it must run before any other method.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.talrevel.base.ui.onTextChanged
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeConditionOrder
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.SnappingStepper
import singleton.trade.condition.BaseConditionSheet
import java.math.BigDecimal

class ConditionCommissionNumberProvider(context: Context) : BaseConditionSheet(context) {
    private lateinit var etCommissionPrice: SnappingStepper
    private lateinit var etCommissionNum: SnappingStepper
    private lateinit var radioGroupCommissionNum: RadioGroup
    override fun getLayoutResId(): Int {
        return R.layout.item_trade_cs_create_commission_number
    }

    override fun initView(view: View) {
        etCommissionPrice = view.findViewById(R.id.etCommissionPrice)
        etCommissionNum = view.findViewById(R.id.etCommissionNum)
        val et = etCommissionNum.tvStepperContent
        // Each edit copies the typed text back into the stepper's value, then calls onShow so the
        // host can refresh.
        et.onTextChanged { s, _, _, _ ->
            etCommissionNum.setValueString(s.toString())
            callback?.onShow()
        }
        val et1 = etCommissionPrice.tvStepperContent
        et1.onTextChanged { s, _, _, _ ->
            etCommissionPrice.setValueString(s.toString())
            callback?.onShow()
        }
        val commissionLabel = view.findViewById<TextView>(R.id.lableCommissionNum)
        // Quantity steps by 100 and amount steps by 0.01.
        etCommissionNum.setValueSlowStep(100.0)
        etCommissionPrice.setValueSlowStep(0.01)
        radioGroupCommissionNum = view.findViewById(R.id.radioGroupCommissionNum)
        radioGroupCommissionNum.setOnCheckedChangeListener { _, id ->
            val index = if (id == R.id.radioCommissionNum1) 0 else 1
            commissionLabel.text = if (index == 0) "委托数量" else "委托金额"
            etCommissionNum.visibility = if (index == 0) View.VISIBLE else View.GONE
            etCommissionPrice.visibility = if (index == 0) View.GONE else View.VISIBLE
            callback?.onShow()
        }

    }

    override fun initOrderData(order: TradeConditionOrder) {
        // quantityType 2 fills the amount input and 0 fills the quantity input; any other type
        // leaves both inputs unchanged.
        if(order.quantityType == 2) {
            radioGroupCommissionNum.check(R.id.radioCommissionNum2)
            etCommissionPrice.tvStepperContent.setText(order.quantity)
            etCommissionPrice.setValueString(order.quantity)
        } else if(order.quantityType == 0) {
            radioGroupCommissionNum.check(R.id.radioCommissionNum1)
            // The quantity is passed through removeDecimalPart before it is shown and stored in
            // the stepper.
            val rs=TradeUtil.instance.removeDecimalPart(order.quantity)
            etCommissionNum.tvStepperContent.setText(rs)
            etCommissionNum.setValueString(rs)
        }
    }

    override fun addOrderParam(param: HashMap<String, Any?>, isAddType: Boolean) {
        // If smartOrderInfo is absent or not a HashMap, nothing is written.
        val orderInfo = param["smartOrderInfo"] as? HashMap<String, Any?>
        if (orderInfo != null) {
            // Only the visible mode's text is sent; the hidden stepper's content is ignored.
            if (radioGroupCommissionNum.checkedRadioButtonId== R.id.radioCommissionNum1) {
                orderInfo["quantityType"] = 0
                orderInfo["quantity"] = etCommissionNum.tvStepperContent.textEx
            } else {
                orderInfo["quantityType"] = 2 //"委托金额"
                orderInfo["quantity"] = etCommissionPrice.tvStepperContent.textEx
            }
        }
    }

    override fun checkComplete(): Boolean {
        val input=if (radioGroupCommissionNum.checkedRadioButtonId== R.id.radioCommissionNum1) {
            etCommissionNum.tvStepperContent
        } else {
            etCommissionPrice.tvStepperContent
        }
        // Completeness only means the active input has text, not that the text is numeric.
        if(input.textEx.isNullOrEmpty()){
            return false
        }
        return true
    }
    // Prefills the amount input with price × 100 when it is still empty
    fun setCurrentPrice(price:String?){
        // Fills the amount only while it is empty, so user input is never overwritten.
        if(!price.isNullOrEmpty()&&etCommissionPrice.tvStepperContent.textEx.isNullOrEmpty()){
            // For example, price "12.34" becomes "1234.00", because the scale of the
            // multiplication result keeps two decimals.
            var rs=BigDecimal(price).multiply(BigDecimal(100)).toString()
            etCommissionPrice.tvStepperContent.setText(rs)
            etCommissionPrice.setValueString(rs)
        }
    }
    /**
     * Clears only the amount input, both its text and its stepper value.
     */
    fun cleanCurrentPrice(){
        etCommissionPrice.tvStepperContent.setText("")
        etCommissionPrice.setValueString("")
    }
}
