/*
 * Shows the funds step of the robot flow: it loads the available capital for the current strategy
 * and lets the user adjust the amount to commit. Once the views exist, the first visibility wires
 * the +/- buttons and text watcher and then sends the request; a successful response goes to
 * bindData, which fills the labels and replaces the default bounds. Every edit of the amount,
 * typed or from a button, reaches the host activity through Step2CallBack together with the
 * current minAmount and maxAmount. The views and step2CallBack assigned in initView are what the
 * listeners and bindData rely on.
 */
package com.talrevel.stock.robotassistant.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.BankTransferActivity
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import java.util.ArrayList

class Step2Fragment : BaseLazyLoadFragment() {
    private var transferButton: TextView? = null
    private var totalValue: TextView? = null
    private var moneyInput: EditText? = null
    private var minusButton: ImageView? = null
    private var plusButton: ImageView? = null
    private var adviceValue: TextView? = null
    /**
     * Assigned in initView by casting baseActivity, so a host activity that does not implement
     * Step2CallBack makes that cast throw ClassCastException.
     */
    private lateinit var step2CallBack: Step2CallBack
    private var maxValue: TextView? = null
    private var strategyId: String = ""
    private var availableCapital: Double = 0.0
    /**
     * Default bounds that onAmountChanged receives until bindData replaces them with the values
     * from the response.
     */
    private var minAmount: Double = 200000.0
    private var maxAmount: Double = 1000000.0

    companion object Factory2 {
        /**
         * The strategy id travels in the arguments Bundle rather than a constructor parameter, so
         * onCreate can read it back when the system recreates the fragment.
         */
        fun newInstance(strategyId: String): Step2Fragment {
            val bundle = Bundle()
            val fragment = Step2Fragment()
            bundle.putString("strategyId", strategyId)
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            strategyId = getString("strategyId")
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Listeners are attached before the request, so the setText inside bindData is already
        // seen by the text watcher.
        setupListeners()
        requestData()
    }

    override fun initView(view: View?) {
        super.initView(view)
        step2CallBack = baseActivity as Step2CallBack
        transferButton = view?.findViewById(R.id.yinzhengzhuanzhang) as TextView?
        totalValue = view?.findViewById(R.id.totalValue) as TextView?
        moneyInput = view?.findViewById(R.id.money) as EditText?
        minusButton = view?.findViewById(R.id.minus) as ImageView?
        plusButton = view?.findViewById(R.id.plus) as ImageView?
        adviceValue = view?.findViewById(R.id.adviceValue) as TextView?
        maxValue = view?.findViewById(R.id.maxValue) as TextView?
    }

    private fun setupListeners() {
        transferButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                moveNextActivity(BankTransferActivity::class.java, null)
            }
        })

        plusButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                baseActivity.hideIputKeyboard(baseActivity)
                if (!TextUtils.isEmpty(moneyInput?.text.toString())) {
                    val addMoney: Double = moneyInput?.text.toString().toDoubleOrNull() ?: return
                    val total = StringUtils.add(1.0, addMoney)
                    // The result is cut to a whole number before display. Because setText fires
                    // the TextWatcher, the host is also told about the new amount.
                    moneyInput?.setText(total.toInt().toString())
                }
            }
        })


        minusButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                baseActivity.hideIputKeyboard(baseActivity)
                if (!TextUtils.isEmpty(moneyInput?.text.toString())) {
                    val addMoney: Double = moneyInput?.text.toString().toDoubleOrNull() ?: return
                    val reduce = StringUtils.subtract(addMoney, 1.0)
                    moneyInput?.setText(reduce.toInt().toString())
                }
            }
        })

        moneyInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())){
                    return
                }
                // Non-numeric text is skipped the same way as empty text, so the host only ever
                // receives parsable amounts.
                val amount = s.toString().toDoubleOrNull() ?: return
                step2CallBack?.onAmountChanged(minAmount,maxAmount,amount)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * Sends the strategy token, strategy id, security id and page 1. A reply with error_no 0 goes
     * to bindData, any other reply shows error_info as a toast, and a failed call is handed to
     * Step2ErrorCallback. The subscription is kept in mDisposables.
     */
    override fun requestData() {
        super.requestData()
        val keyValues = ArrayList<KeyValueData>()
        keyValues.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        keyValues.add(KeyValueData("StrategyId", strategyId))
        keyValues.add(KeyValueData("SecurityId", UserManager.getSecurityId(activity)))
        keyValues.add(KeyValueData("Page", 1))
        mDisposables.add(NetworkRequest.request(
                true,
                false,
                869, keyValues,
                false,
                RobotBaseData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any) {
                        val baseData = result as RobotBaseData
                        if (baseData.error_no == 0) {
                            bindData(baseData)
                        } else {
                            ToastTool.showToast(baseData.error_info)
                        }
                    }
                }, Step2ErrorCallback))
    }

    private fun bindData(data: RobotBaseData) {
        val tempMoney: Double? = data.data?.availableCapital
        // isInitialized guards the lateinit property in case the response arrives before initView
        // has assigned it.
        if (::step2CallBack.isInitialized) {
            step2CallBack?.showAdvice(data.data?.text)
        }
        totalValue?.text = "${tempMoney}"
        // The response must carry availableCapital, since a null value makes the !! throw.
        availableCapital = tempMoney!!
        // The bounds are updated before setText below, so the watcher passes the response's limits
        // to onAmountChanged instead of the defaults.
        minAmount = data.data.minAmountOfFunds
        maxAmount = data.data.maxAmountOfFunds
        // Prefills the input with the full available capital, printed in Kotlin's Double form, for
        // example 250000.0 appears as "250000.0".
        moneyInput?.setText(tempMoney.toString())
        adviceValue?.text = "大于${minAmount}元"
        maxValue?.text = "不超过${maxAmount}元"
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_step2
    }

    /**
     * The host activity implements this interface: showAdvice receives the advice text from the
     * response, and onAmountChanged receives each parsed amount with the current bounds.
     */
    interface Step2CallBack {
        fun showAdvice(advice: String?)
        fun onAmountChanged(minAmount: Double, maxAmount: Double, amount: Double)
    }
}
