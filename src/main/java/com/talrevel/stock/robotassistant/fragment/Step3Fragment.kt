/*
 * Shows the confirmation step: the strategy name and start time, the authorised amount, and one
 * row for each stock the user checked earlier. The strategy and security ids, the stock list and
 * the amount all arrive through the arguments written by newInstance. Every time the fragment
 * resumes it prints the amount and requests the strategy info again, and bindData then rebuilds
 * the stock rows from scratch. The summary callback comes from the parent fragment or the context
 * in onAttach and may stay unassigned, so each use checks it first.
 */
package com.talrevel.stock.robotassistant.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotterknife.bindView
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotStep
import com.talrevel.stock.data.entity.kotlinData.RobotStep3
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import java.util.ArrayList

class Step3Fragment : BaseLazyLoadFragment() {
    /**
     * The bindView delegates look up their views lazily, so these fields only work once the
     * fragment's view has been created.
     */
    private val stockLayout by bindView<LinearLayout>(R.id.stockLayout)
    private val strategyName by bindView<TextView>(R.id.strategyName)
    private val startTime by bindView<TextView>(R.id.startTime)
    private val authValue by bindView<TextView>(R.id.authValue)
    private var authMoney: Double = 0.0
    private lateinit var step3CallBack: Step3CallBack
    private var strategyId: String = ""
    private var securityId: String = ""
    /**
     * Holds every stock passed in, but bindData only renders the entries whose isChecked is true.
     */
    private var stockList: ArrayList<RobotStep.StockInfo> = arrayListOf()

    companion object Factory {
        fun newInstance(securityId: String, strategyId: String, stockListOld: ArrayList<RobotStep.StockInfo>, authMoneyCount: Double): Step3Fragment {
            val bundle = Bundle()
            val fragment = Step3Fragment()
            bundle.putString("strategyId", strategyId)
            bundle.putString("securityId", securityId)
            bundle.putDouble("authMoneyCount", authMoneyCount)
            // The list is stored as a Serializable, and onCreate casts it back to
            // ArrayList<RobotStep.StockInfo>.
            bundle.putSerializable("stockListOld", stockListOld)
            fragment.arguments = bundle
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            strategyId = getString("strategyId")
            securityId = getString("securityId")
            stockList = getSerializable("stockListOld") as ArrayList<RobotStep.StockInfo>
            authMoney = getDouble("authMoneyCount")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is preferred over the activity. If neither implements Step3CallBack,
        // step3CallBack stays uninitialized, which is why bindData checks isInitialized.
        val host = parentFragment ?: context
        if (host is Step3CallBack) {
            step3CallBack = host
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
    }

    /**
     * Only updates the field; the new value appears in authValue at the next onFragmentResume.
     */
    fun setAuthMoney(money: Double) {
        this.authMoney = money
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Uses Kotlin's default Double formatting, so 250000.0 shows as "250000.0" after the
        // prefix character.
        authValue.text = "\uffe5${authMoney}"
        // Requesting on every resume, not only the first time the fragment is visible, keeps the
        // name, start time and stock rows current.
        requestData()
    }

    /**
     * Sends the strategy token, strategy id and page 1. A reply with error_no 0 goes to bindData,
     * any other reply shows error_info, and a failed call goes to Step3ErrorCallback.
     */
    override fun requestData() {
        super.requestData()
        val keyValues = ArrayList<KeyValueData>()

        keyValues.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        keyValues.add(KeyValueData("StrategyId", strategyId))
        keyValues.add(KeyValueData("Page", 1))
        mDisposables.add(NetworkRequest.request(
                true,
                false,
                870, keyValues,
                false,
                RobotStep3::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any) {
                        val step3: RobotStep3 = result as RobotStep3
                        if (step3.error_no == 0) {
                            bindData(step3)
                        } else {
                            ToastTool.showToast(step3.error_info)
                        }
                    }
                }, Step3ErrorCallback))

    }

    private fun bindData(step: RobotStep3) {
        strategyName.text = step.data.strategyName
        startTime.text = step.data.startTime
        if (::step3CallBack.isInitialized) {
            step3CallBack.showStockSummary(step.data.stockInfo.text)
        }
        // Clearing the layout first stops repeated resumes from stacking duplicate rows.
        stockLayout.removeAllViews()
        if (!StringUtils.isListEmpty(stockList)) {
            var start = 0
            var end = stockList.size - 1
            // Walks the indices from 0 to size minus 1. For example, with 3 stocks start takes 0,
            // 1 and 2, and the start == end check breaks after index 2.
            while (start <= end) {
                if (stockList[start].isChecked) {
                    val itemStock = stockList[start]
                    val itemView = baseActivity.layoutInflater
                            .inflate(R.layout.item_robot_step3, null)
                    val stockName = itemView.findViewById(R.id.stockName) as TextView
                    val stockRiskLevel = itemView.findViewById(R.id.stockRiskLevel) as TextView
                    val stockcode = itemView.findViewById(R.id.stockcode) as TextView
                    val stockNum = itemView.findViewById(R.id.stockNum) as TextView
                    val stockValue = itemView.findViewById(R.id.stockValue) as TextView
                    stockName.text = itemStock.stockName
                    stockcode.text = itemStock.stockCode
                    stockNum.text = itemStock.stockNum.toString()
                    // Row value is quantity times price with two decimals, so 100 shares at 12.5
                    // gives "1250.00". String.format uses the default locale, so the decimal
                    // separator can vary.
                    stockValue.text = String.format("%.2f", itemStock.stockNum * itemStock.price.toDouble())
                    // mutate() gives this badge its own drawable state, so changing the stroke and
                    // colour does not repaint other views sharing the same background. The cast
                    // needs the item layout's background to be a GradientDrawable.
                    stockRiskLevel.background = stockRiskLevel.background.mutate()
                    (stockRiskLevel.background as GradientDrawable).cornerRadius = 4F;
                    stockRiskLevel.visibility = View.VISIBLE

                    // Risk types 0, 1 and 2 each get a colour and a label. Any other value hides
                    // the badge, which is why the line above made it visible first.
                    when (itemStock.stockRiskType) {
                        0 -> {
                            (stockRiskLevel.background as GradientDrawable).setStroke(1, baseActivity.getResColor(R.color.NC12))
                            (stockRiskLevel.background as GradientDrawable).setColor(baseActivity.getResColor(R.color.NC12))
                            stockRiskLevel.text = "高"
                        }
                        1 -> {
                            (stockRiskLevel.background as GradientDrawable).setStroke(1, Color.parseColor("#B247CF"))
                            (stockRiskLevel.background as GradientDrawable).setColor(Color.parseColor("#B247CF"))
                            stockRiskLevel.text = "中等"
                        }
                        2 -> {
                            (stockRiskLevel.background as GradientDrawable).setStroke(1, baseActivity.getResColor(R.color.NC13))
                            (stockRiskLevel.background as GradientDrawable).setColor(baseActivity.getResColor(R.color.NC13))
                            stockRiskLevel.text = "一般"
                        }
                        else -> {
                            stockRiskLevel.visibility = View.GONE
                        }
                    }

                    stockLayout.addView(itemView)
                }
                if (start == end)
                    break
                start++
            }

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_step3
    }

    /**
     * Implemented by the parent fragment or the activity, it receives the stock summary text from
     * each successful response.
     */
    interface Step3CallBack {
        fun showStockSummary(text: String)
    }
}
