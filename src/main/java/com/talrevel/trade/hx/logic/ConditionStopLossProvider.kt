/*
 * Builds a condition-order sheet that collects a take-profit price and a stop-loss price and shows
 * how far each lies from a cost price. onViewCreated binds the views and listens to both steppers'
 * text; each edit notifies the callback, syncs the stepper value and recomputes that stepper's
 * percentage warning. setCostPrice writes to views bound in onViewCreated, so it must be called
 * afterwards. isValid, applyParams and applyOrder move the two price texts between the sheet, a
 * request map and an existing order.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talrevel.base.ui.onTextChanged
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeConditionOrder
import com.talrevel.trade.widget.SnappingStepper
import singleton.trade.condition.BaseConditionSheet
import java.math.BigDecimal

class ConditionStopLossProvider(context: Context): BaseConditionSheet(context)  {

    private lateinit var costPriceView: TextView
    private lateinit var takeProfitStepper: SnappingStepper
    private lateinit var stopLossStepper: SnappingStepper

    private lateinit var takeProfitWarning: TextView
    private lateinit var stopLossWarning: TextView
    private var costPrice: BigDecimal? = null


    override fun getLayoutId(): Int {
        return R.layout.item_trade_cs_create_stop_loss
    }


    // Label followed by the percentage change of the value relative to the cost price
    private fun preLable(lable: String, right: Double): String {
        // Worked example: cost 10 and right 11 gives (11 - 10) / 10 = 0.1000 at scale 4, times 100
        // is 10.0000, rounded to scale 2 gives "label10.00%". A negative difference gives a
        // negative percentage.
        return "$lable${BigDecimal(right).subtract(costPrice!!).divide(costPrice,4,BigDecimal.ROUND_HALF_DOWN).multiply(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_DOWN)}%"
    }

    override fun onViewCreated(view: View) {

        costPriceView = view.findViewById(R.id.etCostPrice)
        takeProfitStepper = view.findViewById(R.id.etTakeProfit)
        stopLossStepper = view.findViewById(R.id.etStopLoss)
        takeProfitWarning = view.findViewById(R.id.tvWaringTakeProfit)
        stopLossWarning = view.findViewById(R.id.tvWaringStopLoss)
        takeProfitStepper.valueSlowStep = 0.01
        stopLossStepper.valueSlowStep = 0.01

        setInputTextBold(costPriceView)


        // The text is copied into the stepper value before calcuRate, because calcuRate formats
        // stepper.value rather than the raw text.
        takeProfitStepper.tvStepperContent.onTextChanged { s, _, _, _ ->
            callback?.onShow()
            takeProfitStepper.setValueString(s.toString())
            calcuRate(takeProfitStepper)
        }
        stopLossStepper.tvStepperContent.onTextChanged { s, _, _, _ ->
            stopLossStepper.setValueString(s.toString())
            callback?.onShow()
            calcuRate(stopLossStepper)
        }

    }

    private fun calcuRate(stepper: SnappingStepper) {

        // The warning is picked by view id, so any stepper other than the take-profit one updates
        // the stop-loss warning.
        val warning = if (stepper.id == R.id.etTakeProfit){
            takeProfitWarning
        }else{
            stopLossWarning
        }

        // Hidden whenever there is no input or no non-zero cost price, so preLable never sees a
        // null or zero costPrice.
        if ( !(stepper.tvStepperContent.text.isNullOrEmpty()) && (costPrice?.signum() ?: 0) != 0){
            warning.text = preLable(if(stepper.id == R.id.etTakeProfit)"止盈幅度" else "止损幅度",stepper.value)
            warning.visibility = View.VISIBLE
        }else{
            warning.visibility = View.GONE
        }


    }

    fun setCostPrice(costPrice: String?){
        costPriceView.text = costPrice
        // A null or empty string clears the cost, which hides both warnings; a non-numeric string
        // makes the BigDecimal constructor throw NumberFormatException.
        this.costPrice = if (costPrice.isNullOrEmpty()) null else BigDecimal(costPrice)
        // Both percentages depend on the cost, so both warnings are recomputed.
        calcuRate(takeProfitStepper)
        calcuRate(stopLossStepper)
    }


    override fun isValid(): Boolean {
        // The sheet counts as complete only when both price fields hold non-blank text.
        return takeProfitStepper.tvStepperContent.textEx.isNullOrBlank().not() && stopLossStepper.tvStepperContent.textEx.isNullOrBlank().not()
    }

    override fun applyParams(param: HashMap<String, Any?>, isAddType: Boolean) {

        param["stopProfitPrice"] = takeProfitStepper.tvStepperContent.textEx
        param["stopLosePrice"] = stopLossStepper.tvStepperContent.textEx
        param["stopFlag"] = 3
    }

    override fun applyOrder(order: TradeConditionOrder) {
        // If the order has no special data, the steppers keep their current text.
        order.speicalData?.let {
            takeProfitStepper.tvStepperContent.setText(it.stopProfitPrice)
            stopLossStepper.tvStepperContent.setText(it.stopLosePrice)
        }
    }

}
