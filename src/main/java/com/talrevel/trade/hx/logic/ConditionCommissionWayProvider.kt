/*
 * Builds a condition-sheet section that chooses how an order is priced. The first radio button
 * fixes priceType 1. The second enables a field that opens a popup of five codes. commissionIndex
 * is shared by the popup choice, restored order data, parameter output and the completeness check.
 * initView must run first, because the other methods use the lateinit views it assigns.
 */
package com.talrevel.trade.hx.logic

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeConditionOrder

import app.util3.DialogHelper
import singleton.trade.condition.BaseConditionSheet

/**
 *@Description：委托方式
 */
class ConditionCommissionWayProvider(context: Context) : BaseConditionSheet(context) {
    /**
     * -1 means no popup entry has been chosen; the index is used for both the code list and the
     * label lists, which share the same order.
     */
    private var commissionIndex = -1//默认-1 即未选择

    private lateinit var radioGroupCommissionWay: RadioGroup
    lateinit var etCommissionWay: TextView

    override fun initView(view: View) {
        etCommissionWay = view.findViewById(R.id.etCommissionWay)
        etCommissionWay.setOnClickListener {
            // Picking an entry stores its position and notifies the callback so the sheet can
            // re-evaluate.
            DialogHelper.instance.showSimpleStringListPopup(context, "选择委托方式", getCommissionMaps2) { position, string ->
                commissionIndex = position
                etCommissionWay.text = string
                callback?.onShow()
            }
        }
        bindInputView(etCommissionWay)
        radioGroupCommissionWay = view.findViewById(R.id.radioGroupCommissionWay)
        radioGroupCommissionWay.setOnCheckedChangeListener { group, checkedId ->
            val checked = checkedId != R.id.radioCommissionWay1
            etCommissionWay.setCompoundDrawablesWithIntrinsicBounds(null, null, if (checked) ContextCompat.getDrawable(context, R.drawable.trade_cs_icon_jump) else null, null)
            // Returning to the second button restores the earlier chosen label, or blank if none
            // was chosen.
            etCommissionWay.text = if (checked) (if (commissionIndex == -1) "" else getCommissionMaps2[commissionIndex]) else "市价"
            etCommissionWay.isEnabled = checked
            callback?.onShow()
        }
        // Checking here fires the listener above, so the field starts disabled.
        radioGroupCommissionWay.check(R.id.radioCommissionWay1)
    }

    override fun initOrderData(order: TradeConditionOrder) {
        //委托方式 1:市价
        if (order.priceType == 1)
            radioGroupCommissionWay.check(R.id.radioCommissionWay1)
        else {
            // Maps priceType back to its position, e.g. 105 gives index 2; an unknown code leaves
            // commissionIndex unchanged.
            getCommissionWayData2.forEachIndexed { index, i -> if (i == order.priceType) commissionIndex = index }
            radioGroupCommissionWay.check(R.id.radioCommissionWay2)
        }
    }

    /**
     * Writes only into an existing smartOrderInfo map; nothing is added if that entry is missing
     * or not a map.
     */
    override fun addOrderParam(param: HashMap<String, Any?>, isAddType: Boolean) {
        (param["smartOrderInfo"] as? HashMap<String, Any>)?.apply {
            //委托方式 1:市价
            this["priceType"] = if (radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay1) 1 else getCommissionWayData2[commissionIndex]
        }
    }

    override fun checkComplete(): Boolean {
        //委托方式
        return radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay1 || commissionIndex != -1

    }

    override fun getLayoutResId(): Int {
        return R.layout.item_trade_cs_create_commission_way
    }

    private val getCommissionWayData2 by lazy {
        listOf(101, 103, 105, 107, 109)
    }

    private val getCommissionBuyLables2 by lazy {
        listOf("即时%s一", "即时%s二", "即时%s三", "即时%s四", "即时%s五").map { it.format("买") }
    }
    private val getCommissionSellLables2 by lazy {
        listOf("即时%s一", "即时%s二", "即时%s三", "即时%s四", "即时%s五").map { it.format("卖") }
    }
    private val getCommissionMaps2
        get() = if (callback?.getMaxLength() == 0) getCommissionBuyLables2 else getCommissionSellLables2

    /**
     * Re-applies the label after the buy/sell label set changes, only when the second button is
     * checked and an entry is chosen.
     */
    fun changeSaleType(){
        if (commissionIndex != -1){
            if ( radioGroupCommissionWay.checkedRadioButtonId == R.id.radioCommissionWay2){
                etCommissionWay.text = getCommissionMaps2[commissionIndex]
            }
        }
    }
}
