/*
 * Runs a three-step robot setup wizard inside one activity: choosing stocks, authorizing capital
 * and confirming, each a fragment swapped into the same container. stepIndex records the visible
 * step and decides what the bottom button, the back action and the progress bar width do. The
 * fragments report back through callbacks that set canNextStep1, canNextStep2, stockList and
 * availableCapital, and these flags gate moving forward. At the last step the button opens a
 * password dialog. Once the password is verified, the selected stocks and capital are sent in one
 * network request that leads to the success screen.
 */
package com.talrevel.stock.robotassistant

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.entity.kotlinData.RobotStep
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.dialogfragment.PasswordDialogFragment
import com.talrevel.stock.robotassistant.fragment.Step1Fragment
import com.talrevel.stock.robotassistant.fragment.Step2Fragment
import com.talrevel.stock.robotassistant.fragment.Step3Fragment
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.SystemBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Implements the password callback and each step fragment's callback, so the fragments and the
 * dialog drive this activity's state.
 */
class FirstStepsActivity : SystemBasicSubActivity(), PasswordDialogFragment.PasswordCompleteCallback,
        Step1Fragment.Step1CallBack, Step2Fragment.Step2CallBack, Step3Fragment.Step3CallBack {

    /**
     * The three step fragments are created lazily by showStep1, showStep2 and showStep3, so every
     * other use checks isInitialized first.
     */
    private lateinit var chooseStocksFragment: Step1Fragment
    private lateinit var step2Fragment: Step2Fragment
    private lateinit var step3Fragment: Step3Fragment
    /**
     * Holds 0, 1 or 2 for the visible step and is assigned only inside showStep1, showStep2 and
     * showStep3.
     */
    private var stepIndex = 0
    /**
     * Set by onStocksUpdated and read by the button at step 0 to allow moving to step 2.
     */
    private var canNextStep1 = false
    /**
     * Set by onAmountChanged; when false at step 1, the button shows errorMessage instead of
     * advancing.
     */
    private var canNextStep2 = false
    /**
     * Holds the last amount that onAmountChanged accepted; it is passed to step 3 and sent as
     * AvailableCapital.
     */
    var availableCapital = 0.0
        private set
    /**
     * Replaced by the fragment's list only when onStocksUpdated accepts it, so it can still hold
     * unchecked stocks, which onPasswordVerified skips.
     */
    private var stockList = ArrayList<RobotStep.StockInfo>()

    /**
     * Each view getter runs findViewById on every access instead of caching the view.
     */
    private val layoutView: ConstraintLayout
        get() = findViewById(R.id.layout)

    private val stepView: View
        get() = findViewById(R.id.stepView)

    private val stepImg: ImageView
        get() = findViewById(R.id.stepImg)

    private val stepText: TextView
        get() = findViewById(R.id.stepText)

    private val chooseOKBtn: TextView
        get() = findViewById(R.id.chooseOKBtn)

    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(com.talrevel.stock.app2.R.id.refresh)

    override fun refreshData() {}

    override fun setLayout() {
        setContentView(R.layout.robot_first_steps)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        StatusBarUtil.setTranslucent(this)
        val statusbarheight = SystemBarUtil.getStatusBarHeight(this)
        // Pads the root layout by the status bar height so content starts below the translucent
        // status bar.
        layoutView.setPadding(0, statusbarheight, 0, 0)
        mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
        titleNameView.text = "小N机器人"

        showFirstStep()

        // Pull-to-refresh is enabled only by showStep1, so it always reaches the stock selection
        // fragment.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refresh: RefreshLayout) {
                chooseStocksFragment.refresh(refreshLayout)
            }
        })

        chooseOKBtn.setOnClickListener {

            StringUtils.hideKeyboard(this)

            // The same button advances from step 0 and step 1 and submits from step 2.
            when (stepIndex) {
                0 -> {
                    if (canNextStep1) {
                        // step2Fragment exists here only when the user returns to step 2, so its
                        // data is reloaded; on first entry showStep2 creates it instead.
                        if (::step2Fragment.isInitialized) step2Fragment.requestData()
                        showStep2()
                    }
                }
                1 -> {
                    if (canNextStep2) {
                        // Passes the latest accepted amount to an existing step 3; on first entry
                        // the amount goes in through newInstance.
                        if (::step3Fragment.isInitialized) step3Fragment.setAuthMoney(availableCapital)
                        showStep3()
                    } else {
                        ToastTool.showToast(errorMessage)
                    }
                }
                // Submission continues in onPasswordVerified after the dialog reports success.
                2 -> PasswordDialogFragment.create().show(supportFragmentManager, "passworddialog")
            }
        }
    }

    //开始委托的三步
    private fun showFirstStep() {
        // 显示第一步
        showStep1()
    }

    //第一步 选股界面
    private fun showStep1() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)

        stepImg.setImageResource(R.drawable.robot_top_step1)

        val ft = supportFragmentManager.beginTransaction()
        ft.addToBackStack("1")

        // On first entry the fragment is added to the shared container; later entries only show
        // it, so its state survives switching steps.
        if (!::chooseStocksFragment.isInitialized) {
            chooseStocksFragment = Step1Fragment.newInstance(initRequest.strategyId.toString())
            ft.add(R.id.chooseStocksLayout, chooseStocksFragment, "1")
            ft.addToBackStack("1")
        } else {
            ft.show(chooseStocksFragment)
        }

        if (::step2Fragment.isInitialized) {
            ft.hide(step2Fragment)
        }

        if (::step3Fragment.isInitialized) {
            ft.hide(step3Fragment)
        }
        ft.commit()

        chooseOKBtn.text = "我已选好"
        stepIndex = 0
        updateStepWidth()

        // The button turns red only when the selection is already valid; otherwise its current
        // background is left as it is.
        if (canNextStep1) {
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_red)
        }
    }

    //第二步 资金委托界面
    private fun showStep2() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        stepImg.setImageResource(R.drawable.robot_top_step2)

        val ft = supportFragmentManager.beginTransaction()
        ft.addToBackStack("2")

        if (!::step2Fragment.isInitialized) {
            step2Fragment = Step2Fragment.newInstance(initRequest.strategyId.toString())
            ft.add(R.id.chooseStocksLayout, step2Fragment, "2")
            ft.addToBackStack("2")
        } else {
            ft.show(step2Fragment)
        }

        if (::chooseStocksFragment.isInitialized) {
            ft.hide(chooseStocksFragment)
        }

        if (::step3Fragment.isInitialized) {
            ft.hide(step3Fragment)
        }
        ft.commit()

        chooseOKBtn.text = "资金已授权"
        stepIndex = 1
        updateStepWidth()

        if (canNextStep2) {
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_red)
        }
    }

    //第三步 确认协议
    private fun showStep3() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        stepImg.setImageResource(R.drawable.robot_top_step3)


        val ft = supportFragmentManager.beginTransaction()

        if (!::step3Fragment.isInitialized) {
            step3Fragment = Step3Fragment.newInstance(initRequest.id, initRequest.strategyId.toString(), stockList, availableCapital)
            ft.add(R.id.chooseStocksLayout, step3Fragment, "3")
            ft.addToBackStack("3")
        } else {
            ft.show(step3Fragment)
        }

        if (::step2Fragment.isInitialized) {
            ft.hide(step2Fragment)
        }

        if (::chooseStocksFragment.isInitialized) {
            ft.hide(chooseStocksFragment)
        }
        ft.commit()

        chooseOKBtn.text = "确认并提交"
        stepIndex = 2
        // Step 3 has no gate of its own, so the button is always red here.
        chooseOKBtn.setBackgroundResource(R.drawable.shape_button_red)
        updateStepWidth()
    }

    private fun updateStepWidth() {
        // With a screen width of 1080 the bar is 360, 720 and 1080 wide for steps 0, 1 and 2.
        val width = when (stepIndex) {
            0 -> ScreenSize.width / 3
            1 -> ScreenSize.width / 3 * 2
            2 -> ScreenSize.width
            else -> ScreenSize.width
        }

        // Copies the layout's current constraints, changes only the step bar's width, and writes
        // them back.
        val set = ConstraintSet()
        set.clone(layoutView)
        set.constrainWidth(stepView.id, width)
        set.applyTo(layoutView)
    }

    //点击返回按钮
    override fun goBack() {
        // Back from step 0 closes the activity; from a later step it shows the previous step and
        // reloads that step's data.
        when (stepIndex) {
            0 -> finish()
            1 -> {
                showStep1()
                chooseStocksFragment.requestData()
            }
            2 -> {
                showStep2()
                step2Fragment.requestData()
            }
            else -> finish()
        }
    }

    //更新三步进度描述
    override fun onTextReceived(text: String) {
        stepText.text = text
    }

    //更新选股数据
    override fun onStocksUpdated(stocks: ArrayList<RobotStep.StockInfo>) {
        // temp ends true only if at least one stock is checked and the loop never breaks;
        // unchecked stocks are skipped.
        var temp = false
        for (stock in stocks) {
            val stockNums = stock.stockNum

            if (!stock.isChecked) continue

            // A checked stock needs at least 100 shares and no more than numberOfShares; for
            // example, 300 wanted against 200 held fails.
            if (stockNums > stock.numberOfShares || stockNums < 100) {
                temp = false
                break
            }

            // Shares must be a whole multiple of 100, so 250 fails because 250 % 100 is 50.
            if (stockNums % 100 != 0) {
                temp = false
                break
            }
            temp = true
        }

        if (temp) {
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_red)
            canNextStep1 = true
            stockList = stocks
        } else {
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
            canNextStep1 = false
        }

        // An empty list overrides the checks above and lets the user continue, so stockList
        // becomes empty and onPasswordVerified later finishes without a request.
        if (StringUtils.isEmpty(stocks)) {
            stepText.text = "我知道了"
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_red)
            canNextStep1 = true
            stockList = stocks
        }

    }

    override fun showAdvice(advice: String?) {
        stepText.text = advice
    }

    //更新资金
    override fun onAmountChanged(minAmount: Double, maxAmount: Double, amount: Double) {

        // The range includes both ends: with min 10000 and max 50000, an amount of 10000 or 50000
        // is accepted.
        if (amount in minAmount..maxAmount) {
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_red)
            availableCapital = amount
            canNextStep2 = true
        } else {
            chooseOKBtn.setBackgroundResource(R.drawable.shape_button_gray_n)
            canNextStep2 = false
            when {
                // When max is below min the range is empty, so every amount is rejected with the
                // insufficient-funds message, even one above max.
                amount < minAmount || maxAmount < minAmount -> errorMessage = "当前可授权资金金额不足，请参考建议资金量进行补充"
                amount > maxAmount -> errorMessage = "当前可授权资金超出策略最高，请进行适当资金量调整"
            }
        }
    }

    override fun onPasswordVerified() {

        // An empty list ends the wizard without sending anything.
        if (StringUtils.isEmpty(stockList)) {
            finish()
        } else {
            val params = ArrayList<KeyValueData>()
            // index advances only for stocks that are added, so the StockInfo[n] keys stay
            // contiguous even when some stocks are skipped.
            var index = 0
            for (stock in stockList) {
                val stockNums = stock.stockNum
                if (stock.isChecked) {
                    // Unlike onStocksUpdated, this check does not test for multiples of 100.
                    if (stockNums > stock.numberOfShares || stockNums < 100) {
                        continue
                    }

                    params.add(KeyValueData("StockInfo[$index].stockCode", stock.stockCode))
                    params.add(KeyValueData("StockInfo[$index].numberOfShares", stockNums))
                    params.add(KeyValueData("StockInfo[$index].lastPrice", stock.lastPrice.toString()))
                    params.add(KeyValueData("StockInfo[$index].exchangeId", stock.exchangeId))
                    params.add(KeyValueData("StockInfo[$index].side", stock.side))
                    params.add(KeyValueData("StockInfo[$index].price", stock.price.toString()))

                    index++

                }
            }

            params.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(this)))
            params.add(KeyValueData("StrategyId", "4"))
            params.add(KeyValueData("AvailableCapital", availableCapital.toString()))

            // The request's disposable is added to mDisposables; on error_no 0 the success
            // activity opens and this one finishes, otherwise the server's error_info is shown.
            mDisposables.add(NetworkRequest.request(true, false, 873, params, false, RobotBaseData::class.java, NetworkRequest.ResultCallback { response ->
                val data = response as RobotBaseData
                if (data.error_no == 0) {
                    moveNextActivity(CreateSuccessActivity::class.java, null)
                    finish()
                } else {
                    ToastTool.showToast(data.error_info)
                }
            }, ERROR_HANDLER))
        }
    }

    /**
     * Shared error handler that shows the exception message, or a generic network failure text
     * when the message is null.
     */
    private object ERROR_HANDLER : NetworkRequest.ErrorCallback {
        override fun onError(throwable: Throwable) {
            throwable.stackTrace
            ToastTool.showToast(throwable.message ?: "网络请求失败，请稍后重试")
        }
    }

    override fun showStockSummary(text: String) {
        stepText.text = text
    }

    /**
     * Written only by onAmountChanged when it rejects an amount, and shown when the button is
     * pressed at step 1.
     */
    var errorMessage = ""
        private set
}
