/*
 * Runs a three-step wizard in one fragment: choosing stocks, setting an authorized amount, then
 * confirming and submitting. Three child fragments share one container. showFirstStep,
 * showSecondStep and showThirdStep show or hide them, set currentIndex, then call updateStepViews
 * to redraw the step indicator. The children report back through the callback interfaces:
 * step1SelectStock fills stockList and step2AuthMoney, and step2MoneyChanged sets step1AuthMoney
 * and turns the main button on or off. The main button moves forward according to currentIndex; on
 * the last step it opens a password dialog, whose passwordRight callback sends the stock list and
 * step1AuthMoney in the apply request.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import app.network.ioMain
import app.common.base.rx.subscribeRequest
import app.common.base.util.CommonUtils
import com.zentalia.futures.util.ToastUtils
import com.talrevel.trade.t0.robot.TradeRobotApiManager

import com.talrevel.base.CommonDataManager
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.R
import com.talrevel.trade.t0.RobotStrategyManager
import com.talrevel.trade.t0.activity.ApplyStrategyActivity
import com.talrevel.trade.t0.dialog.PasswordDialogFragment
import com.talrevel.trade.t0.entity.RobotAccountChangeEvent
import com.talrevel.trade.t0.entity.StockInfo
import com.talrevel.trade.t0.entity.StockInfoRequest
import com.talrevel.trade.util.ClickUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.concurrent.TimeUnit

/**
 * 机器人开通:
 * 1、选择股票
 * 2、设置授权资金金额
 * 3、确认授权的股票和资金
 */
class FirstStepsFragment : BaseFragment(), Step2Fragment.Step2CallBack, Step3Fragment.Step3CallBack,
    Step1Fragment.Step1CallBack, PasswordDialogFragment.PasswordCallBack {
    private lateinit var chooseOKBtn: TextView
    private lateinit var robotLoadingPage: View
    private lateinit var refresh: SmartRefreshLayout
    private lateinit var nextStepText: TextView

    private lateinit var tvStep1: TextView
    private lateinit var tvStep1Icon: TextView
    private lateinit var tvStep2: TextView
    private lateinit var tvStep2Icon: TextView
    private lateinit var tvStep3: TextView
    private lateinit var tvStep3Icon: TextView

    private lateinit var stepText: TextView
    private lateinit var tvCount: TextView
    private lateinit var groupCount: Group
    private lateinit var tvCountWarning: TextView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var loadingStepText: TextView
    private lateinit var loadingProgressText: TextView

    private var chooseStocksFragment: Step1Fragment? = null
    private var step2Fragment: Step2Fragment? = null
    private var step3Fragment: Step3Fragment? = null
    /**
     * Step shown: 0, 1 or 2. Only the show* methods write it; the click handler, goBack and
     * updateStepViews read it.
     */
    private var currentIndex = 0 //当前页

    /**
     * Cleared and refilled by step1SelectStock. It sets how long the upload animation runs, is
     * handed to Step3Fragment and is turned into the request's stockInfo list.
     */
    private var stockList = arrayListOf<StockInfo>() // 最后选择的股票

    /**
     * Written only in the failing branches of step2MoneyChanged; nothing in this class reads it.
     */
    var step2ToastText: String = ""
    /**
     * Holds the amount last accepted by step2MoneyChanged. It goes to the third step and is sent
     * as availableCapital.
     */
    var step1AuthMoney: Double = 0.0
    /**
     * Total value of the checked stocks, computed in step1SelectStock and handed to the second
     * step.
     */
    var step2AuthMoney: Double = 0.0
    private var strategyId = ""

    companion object {
        /**
         * The key written here is the one initView reads back into strategyId.
         */
        fun newArguments(strategyId: String): Bundle {
            return Bundle().apply {
                putString("bundle_strategy_id", strategyId)
            }
        }
    }


    override val layoutId: Int
        get() = R.layout.trade_fragment_robot_first_steps

    override fun initView(view: View?) {
        // Needed for onAccountChange to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this)

        RobotStrategyManager.setStrategyType("1")
        // Without the argument, the id comes from RobotStrategyManager.
        strategyId = arguments?.getString("bundle_strategy_id") ?: RobotStrategyManager.getStrategyId()
        view?.apply {
            refresh = findViewById(R.id.refresh)
            chooseOKBtn = findViewById(R.id.chooseOKBtn)
            robotLoadingPage = findViewById(R.id.robotLoadingPage)
            nextStepText = findViewById(R.id.nextStepText)

            tvStep1 = findViewById(R.id.tvStep1)
            tvStep1Icon = findViewById(R.id.tvStep1Icon)
            tvStep2 = findViewById(R.id.tvStep2)
            tvStep2Icon = findViewById(R.id.tvStep2Icon)
            tvStep3 = findViewById(R.id.tvStep3)
            tvStep3Icon = findViewById(R.id.tvStep3Icon)
            stepText = findViewById(R.id.stepText)

            tvCount = findViewById(R.id.tvCount)
            groupCount = findViewById(R.id.groupCount)
            tvCountWarning = findViewById(R.id.tvCountWarning)

            loadingProgressBar = findViewById(R.id.loadingProgressBar)
            loadingStepText = findViewById(R.id.loadingStepText)
            loadingProgressText = findViewById(R.id.loadingProgressText)

            // Must run after every lateinit view above is bound, because showFirstStep touches
            // refresh, nextStepText and the step views.
            loadFragment()

            refresh.l0 {
                // The !! depends on loadFragment having already created the step-1 fragment.
                chooseStocksFragment!!.refresh(refresh)
            }
            chooseOKBtn.setOnClickListener {
                // Repeated quick clicks are ignored, so a step cannot be skipped by a double tap.
                if (ClickUtils.isFastDoubleClick(it)) {
                    return@setOnClickListener
                }
                CommonUtils.hideSoftInput(activity)
                when (currentIndex) {
                    0 -> {
                        // On step 0 with no stock selected, the button closes the activity instead
                        // of moving on.
                        if (stockList.isEmpty()) {
                            activity?.finish()
                        } else {
                            // Example: 3 stocks give stepCount 30. intervalRange emits 1..40 every
                            // 100 ms, about 4 s in all. Progress reaches 100 at emission 30.
                            // Emissions 31–40 compute more than 100 and are skipped, so 100% stays
                            // on screen for about a second before the overlay hides.
                            val stepCount = stockList.size * 10L
                            // This stream only animates; nothing waits on it. bindUntilEvent stops
                            // it when the fragment is destroyed, so the view writes below cannot
                            // outlive the views.
                            Flowable.intervalRange(
                                1,
                                10 + stepCount,
                                0,
                                100,
                                TimeUnit.MILLISECONDS
                            )
                                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe {
                                    robotLoadingPage.visibility = View.VISIBLE
                                    loadingStepText.text = "策略上传中…"
                                    loadingProgressText.translationX = 0f
                                    loadingProgressBar.progress = 0
                                    loadingProgressText.text = "0%"
                                }
                                .doOnNext { result ->
                                    val progress: Int =
                                        (result * 100 / stepCount).toInt()
                                    // Skips values past 100, which the final ten emissions always
                                    // produce.
                                    if (progress <= 100) {
                                        // Moves the percentage label along the bar in step with
                                        // the progress.
                                        loadingProgressText.translationX =
                                            (loadingProgressBar.width * progress / 100).toFloat()
                                        loadingProgressBar.progress = progress
                                        loadingProgressText.text = "$progress%"
                                        if (progress == 100) {
                                            loadingStepText.text = "策略上传云端完成"
                                        }
                                    }
                                }
                                .doOnComplete {
                                    robotLoadingPage.visibility = View.GONE
                                }
                                .subscribe()
                            // On the first pass step2Fragment is still null, so this call is
                            // skipped; showSecondStep creates the fragment next. Navigation
                            // happens at once while the overlay is still showing.
                            step2Fragment?.requestData()
                            showSecondStep()
                        }
                    }
                    1 -> {
                        // Applies only to an existing third-step fragment. On the first pass
                        // showThirdStep passes step1AuthMoney through newArguments instead.
                        step3Fragment?.apply {
                            setAuthMoney(step1AuthMoney)
                        }
                        showThirdStep()
                    }
                    2 -> {
                        // Submission waits for the dialog's passwordRight callback.
                        PasswordDialogFragment.newInstance()
                            .show(childFragmentManager, "passworddialog")
                    }
                    else -> {}
                }
            }
        }
    }

    override fun step2MoneyChanged(moneyMin: Double, moneyMax: Double, moneyInChild: Double) {

        // Branch order matters. Example with min 1000 and max 5000: 3000 passes the first branch;
        // 800 hits the second; 6000 hits the third. If max is below min the range is empty, so the
        // second branch catches every value. Only NaN, which fails every comparison, reaches else.
        when {
            moneyInChild in moneyMin..moneyMax -> {
                //资金合格
                chooseOKBtn.isEnabled = true
                // Only an accepted amount is stored; a rejected one leaves the previous value in
                // place.
                step1AuthMoney = moneyInChild
            }
            //输错了,超出拨动范围
            moneyInChild < moneyMin || moneyMax < moneyMin -> {
                chooseOKBtn.isEnabled = false
                step2ToastText = "当前可授权资金金额不足，请参考建议资金量进行补充"
            }
            moneyInChild > moneyMax -> {
                //超出拨动范围
                step2ToastText = "当前可授权资金超出策略最高，请进行适当资金量调整"
                chooseOKBtn.isEnabled = false
            }
            else -> {
                chooseOKBtn.isEnabled = false
            }
        }
    }

    override fun step1SelectStock(stocks: ArrayList<StockInfo>, maxLimit: Int) {
        var list = arrayListOf<StockInfo>()
        //清空计算的金额

        step2AuthMoney = 0.0
        // Only checked stocks count. Each one's lastPrice × stockNum is cut to an Int before it is
        // added, e.g. 3.333 × 3 = 9.999 adds 9, so fractions are dropped per stock.
        stocks.forEach { s ->
            if (s.isChecked) {
                list.add(s)
                step2AuthMoney += (s.lastPrice * s.stockNum.toDouble()).toInt()
            }
        }
        // Cleared first so that unchecked stocks no longer appear in the list.
        this.stockList.clear()
        if (list.isNotEmpty()) {
            chooseOKBtn.isEnabled = true
            this.stockList.addAll(list)
            if (step2AuthMoney > 0) {
                groupCount.visibility = View.VISIBLE
                tvCount.text = String.format("%.2f", step2AuthMoney)
                // Going over maxLimit disables the button even though stocks are chosen.
                if (step2AuthMoney > maxLimit) {
                    //超过最大经费
                    tvCountWarning.visibility = View.VISIBLE
                    chooseOKBtn.isEnabled = false
                } else {
                    tvCountWarning.visibility = View.GONE
                }
            } else {
                groupCount.visibility = View.GONE
            }

        } else {
            chooseOKBtn.isEnabled = false
            groupCount.visibility = View.GONE
        }
        // An empty input list overrides the branches above: the button is disabled and
        // nextStepText is hidden, with its text set for later.
        if (CommonUtils.isEmpty(stocks)) {
            chooseOKBtn.isEnabled = false
            nextStepText.visibility = View.GONE
            nextStepText.text = "点击返回上一步"
        }

    }

    /**
     * Returns the live list, so callers see later changes made by step1SelectStock.
     */
    fun getStockList(): ArrayList<StockInfo> {
        return stockList
    }


    override fun step1Text(data: String?) {

    }

    /**
     * Moves back one step; from step 0 or an unknown index it closes the activity.
     */
    fun goBack() {
        when (currentIndex) {
            0 -> {
                activity?.finish()
            }
            1 -> {
                showFirstStep()
                // Re-enabled from the step-1 fragment's own choice, not from stockList.
                chooseOKBtn.isEnabled =
                    chooseStocksFragment?.getChooseStockList()?.isNotEmpty() ?: false
            }
            2 -> {
                showSecondStep()
            }
            else -> {
                activity?.finish()
            }
        }
    }

    /**
     * 请求后台,开通机器人
     */
    override fun passwordRight() {
        // With nothing selected, the activity closes and no request is sent.
        if (CommonUtils.isEmpty(stockList)) {
            activity?.finish()
            return
        }
        // The mapping from stockList to stockInfo is built by requestList.
        TradeRobotApiManager.get().strategyApi().applyStrategy(mapOf(
            "AppType" to CommonDataManager.getApplicationId(),
            "EncryptMobile" to CommonDataManager.getEncryptedAuthToken(),
            "EncryptMethod" to CommonDataManager.getEncryptMethod(),
            "Version" to CommonDataManager.getMd5MessageDigest(),
            "StrategyToken" to RobotStrategyManager.getStrategyToken(),
            "StrategyId" to strategyId,
            "availableCapital" to step1AuthMoney,
            "stockInfo" to requestList)
        ).compose(ioMain(this)).subscribeRequest(callback = {
            if (it.error_no == 0 && it.data?.result == 0) {
                // Success needs both error_no and data.result to be 0. The getRobot call that
                // follows has an empty callback and shows no errors, so its result is not used
                // here.
                TradeRobotApiManager.get().robotApi().getRobot(
                    mapOf("appType" to CommonDataManager.getApplicationId(),
                        "version" to CommonDataManager.getMd5MessageDigest())
                ).compose(ioMain(this)).subscribeRequest(
                    callback = {},
                    showError = false,
                    cancelable = false
                )
                // The success screen is shown only when the host is ApplyStrategyActivity; other
                // hosts get no visible change.
                if (activity is ApplyStrategyActivity) {
                    (activity as ApplyStrategyActivity).showCreateSuccessFragment()
                }
            } else {
                // Any failure shows the server's error_info as a toast and stays on the confirm
                // step.
                ToastUtils.show(it.error_info)
            }
        }, context = context, lifecycleProvider = this, showLoading = true, showError = true)
    }

    override fun requestData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChange(accountChangeEvent: RobotAccountChangeEvent) {
        // An account change always returns to step 1, reusing the step-1 fragment if it exists.
        loadFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadFragment() {
        showFirstStep()
    }


    /**
     * 调整UI为第一步
     */
    private fun showFirstStep() {
        refresh.setEnableLoadMore(false)
        // Pull-to-refresh is on only in step 1, because the refresh handler in initView drives the
        // step-1 fragment.
        refresh.setEnableRefresh(true)
        nextStepText.visibility = View.GONE
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        transaction.addToBackStack("1")
        // Each child is created once, cached in its field, and later only shown or hidden. Its
        // state therefore survives moving between steps.
        chooseStocksFragment?.let {
            transaction.show(it)
        } ?: Step1Fragment.newArguments(strategyId).apply {
            chooseStocksFragment = this
            transaction.add(R.id.chooseStocksLayout, this, "1")
            transaction.addToBackStack("1")
        }
        chooseOKBtn.text = "下一步"
        step2Fragment?.let {
            transaction.hide(it)
        }
        step3Fragment?.let {
            transaction.hide(it)
        }
        transaction.commit()
        //设置步骤指示逻辑
        currentIndex = 0
        // currentIndex must be set before updateStepViews, which reads it.
        updateStepViews()
    }

    /**
     * 调整UI为第2步
     */
    private fun showSecondStep() {
        refresh.setEnableLoadMore(false)
        refresh.setEnableRefresh(false)

        nextStepText.visibility = View.GONE
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        transaction.addToBackStack("2")
        step2Fragment?.let {
            // An existing second-step fragment gets a fresh total, since the stock selection may
            // have changed since it was made.
            it.setAuthMoney(step2AuthMoney)
            transaction.show(it)
        } ?: Step2Fragment.newArguments(
            strategyId, step2AuthMoney,
            null
        ).apply {
            step2Fragment = this
            transaction.add(R.id.chooseStocksLayout, this, "2")
            transaction.addToBackStack("2")
        }
        chooseStocksFragment?.let {
            transaction.hide(it)
        }
        step3Fragment?.let {
            transaction.hide(it)
        }
        transaction.commit()
        chooseOKBtn.text = "下一步"
        currentIndex = 1
        updateStepViews()
    }

    /**
     * 调整UI为第3步
     */
    private fun showThirdStep() {
        refresh.setEnableLoadMore(false)
        refresh.setEnableRefresh(false)
        nextStepText.visibility = View.GONE
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        // stockList and step1AuthMoney reach the third step here only when it is created; later
        // amounts reach it through setAuthMoney in the click handler.
        step3Fragment?.let {
            transaction.show(it)
        } ?: Step3Fragment.newArguments(
            strategyId,
            stockList,
            step1AuthMoney
        ).apply {
            step3Fragment = this
            transaction.add(R.id.chooseStocksLayout, this, "3")
            transaction.addToBackStack("3")
        }
        step2Fragment?.let {
            transaction.hide(it)
        }
        chooseStocksFragment?.let {
            transaction.hide(it)
        }
        transaction.commit()
        chooseOKBtn.text = "确认并提交"
        currentIndex = 2
        // The confirm step always enables the button, whatever the earlier steps left it as.
        chooseOKBtn.isEnabled = true
        updateStepViews()
    }

    /**
     * 跟新步骤视图逻辑
     */
    private fun updateStepViews() {
        // Every indicator is cleared first, so only the current step ends up highlighted.
        tvStep1.isEnabled = false
        tvStep1Icon.isEnabled = false
        tvStep2.isEnabled = false
        tvStep2Icon.isEnabled = false
        tvStep3.isEnabled = false
        tvStep3Icon.isEnabled = false
        when (currentIndex) {
            0 -> {
                tvStep1.isEnabled = true
                tvStep1Icon.isEnabled = true
                stepText.text = "以下是您的股票持仓，请授权操作的股票及数量"
                nextStepText.visibility = View.VISIBLE
                // On returning to step 1, the total shows again if step1SelectStock wrote one
                // earlier.
                if (tvCount.text.isNotEmpty()) {
                    groupCount.visibility = View.VISIBLE
                }
            }
            1 -> {
                tvStep2.isEnabled = true
                tvStep2Icon.isEnabled = true
                stepText.text = "以下为您的账户可用余额，请授权操作的资金金额"
                nextStepText.visibility = View.GONE
                groupCount.visibility = View.GONE
            }
            else -> {
                tvStep3.isEnabled = true
                tvStep3Icon.isEnabled = true
                stepText.text = "请确认授权的股票和资金"
                nextStepText.visibility = View.GONE
                groupCount.visibility = View.GONE
            }
        }
    }

    override fun step2Text(data: String?) {

    }

    override fun step3Text(data: String?) {
    }

    /**
     * 获取request的list
     */
    private val requestList: List<StockInfoRequest>
        /**
         * Maps each selected stock, in order, to a StockInfoRequest; an empty stockList gives an
         * empty list.
         */
        private get() {
            val step3List: MutableList<StockInfoRequest> = ArrayList()
            for (stockInfo in stockList) {
                val request = StockInfoRequest(
                    stockInfo.side,
                    stockInfo.exchangeId,
                    stockInfo.stockCode,
                    stockInfo.price,
                    stockInfo.lastPrice,
                    stockInfo.stockNum
                )
                step3List.add(request)
            }
            return step3List
        }

    /**
     * 设置下一步提示文字
     */
    override fun setBottomText(bottomText: String?) {
        // Lets a child fragment set the hint text; visibility is still controlled by the show*
        // methods and updateStepViews.
        nextStepText.text = bottomText
    }
}
