/*
 * Shows and manages one strategy's follow authorization: income figures, running state, authorized
 * funds, stop loss, trade method and the positions held under it. Each load, on view creation and
 * on pull-to-refresh, sends the strategy detail, follow info, follow config and account info
 * requests in parallel. The follow-info response then starts the position request, because that
 * request needs its subUserId. Responses fill fields such as followInfoEntity, canAuthFunds, phone
 * and mAuthorizeUrl, which the click handlers read later when they build dialogs or open links.
 * The alter dialog pauses, resumes or modifies the follow, and the more dialog leads to trade
 * records, pre-authorization or a two-step termination that ends in unfollow.
 */
package com.talrevel.trade.t1.fragment


import com.talrevel.base.network.ServerHost
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ext.dpToPx
import com.talrevel.base.ext.getStringArrayFromFragment
import app.network.ioMain
import com.talrevel.base.util.NumberFormatter
import app.util3.StringUtils
import app.util3.ToastUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.df.TradeDfManager
import app.interceptor.t1Subscribe
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t1.AccountStore
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.t1.activity.T1StrategyFollowTradeRecordActivity
import com.talrevel.trade.t1.adapter.T1StrategyFollowPositionAdapter
import com.talrevel.trade.t1.api.TradeT1ApiManager
import com.talrevel.trade.t1.dialog.T1CommonDialog
import com.talrevel.trade.t1.dialog.T1StartegyManageMoreDialog
import com.talrevel.trade.t1.dialog.T1StrategyAuthAlterDialog
import com.talrevel.trade.t1.dialog.T1TradeLoginDialog
import app.trade.model.FollowInfo as T1FollowInfoEntity
import com.talrevel.trade.util.TradeUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.t1_fragment_strategy_follow_manage.*

class T1StrategyFollowManageFragment : BaseLazyLoadFragment() {

    // Read from the BUNDLE_STRATEGY_ID argument in initView and sent as strategyId with every
    // request. It stays 0 when no argument was given.
    private var strategyId: Long = 0

    private lateinit var t1StrategyFollowPositionAdapter: T1StrategyFollowPositionAdapter

    // The last follow info returned with errorCode 0. It is null until that response arrives.
    // pauseOrResumeFollow flips its status in place, so the next alter dialog sees the new state
    // without a reload.
    private var followInfoEntity: T1FollowInfoEntity? = null
    // Filled from getAccountInfo before the login check. The pre-authorization entry opens a
    // browser only once this is non-null.
    private var mAuthorizeUrl: String? = null

    // Available funds of the first fund account, handed to the alter dialog. It falls back to "0"
    // when the account list is null or empty, or when errorCode is not 0.
    private var canAuthFunds:String = "0"
    private var maxAuthFunds:String = "0"
    private var minAuthFunds:String = "0"
    // Starts at 95 and is replaced with the config's followStopLessRate times 100, to 2 decimals,
    // so a rate of 0.95 becomes 95.
    private var maxStopLossRate:String = "95"
    // Empty until getFollowConfig succeeds. While it is empty, taps on the phone row do nothing.
    private var phone:String = ""
    private var marketValue:String = ""
    private var positionRate:String = ""

    // Maps the dialog's trade-method index to the server's followMode value: index 0 sends 1,
    // index 1 sends 3, and index 2 sends 2. getStrategyAndAuthData uses the same array in reverse
    // to pick the label.
    private val followMode = arrayOf(1, 3, 2)

    override fun getLayoutId(): Int {
        return R.layout.t1_fragment_strategy_follow_manage
    }

    override fun initView(view: View?) {
        // Runs before initViewCreated, so strategyId is set before the first requestData.
        strategyId = arguments?.getLong("BUNDLE_STRATEGY_ID")?:0L
    }

    @SuppressLint("SetTextI18n")
    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        refresh_layout.apply {
            setEnableLoadMore(false)
            setOnRefreshListener {
                // A pull reloads every section, the same as the initial load.
                requestData()
            }
        }
        t1StrategyFollowPositionAdapter = T1StrategyFollowPositionAdapter()
        recycler_view.apply {
            itemAnimator = DefaultItemAnimator()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context).color(getColor(R.color.trade_c_bg)).size(dpToPx(0.5f)).margin(dpToPx(12f)).build())
            adapter = t1StrategyFollowPositionAdapter
        }

        //更多 - 交易记录、终止策略授权、预授权
        strategy_more_aciv.setOnClickListener {
            showMoreDialog()
        }

        //授权修改
        auth_alter_actv.setOnClickListener { _ ->
            val context = context
            if (context != null) {

                val dialog = XPopup.Builder(context)
                        .moveUpToKeyboard(true)
                        .atView(strategy_more_aciv)
                        .autoOpenSoftInput(true)
                        .asCustom(T1StrategyAuthAlterDialog(context).apply {
                            // Current settings are handed over only while the status is 1
                            // (running); before followInfo has loaded, none are.
                            if (followInfoEntity?.status == 1) {
                                // The non-null assertion relies on the status check on the same
                                // line, which has already proved followInfoEntity is not null.
                                setFundInfo(canAuthFunds,followInfoEntity!!)
                            } else {
                                setFundInfo(canAuthFunds,null)
                            }
                            // The dialog passes true to resume or false to pause. The callback is
                            // wired to this dialog instance so the result can update it.
                            setPauseOrResumeUnit { status ->
                                pauseOrResumeFollow(status,this)
                            }
                            // The lambda's arguments are passed in a different order from their
                            // names. modeIndex goes to noEnoughTradeMethod (oddLotMode),
                            // modifyFollowParam goes to customHands, followProportionValue goes to
                            // customMoney, and fixQuantityFee is not forwarded.
                            setConfirmUnit { funds, stopLossRate, tradeMethodIndex, modifyFollowParam, followProportionValue, fixQuantityFee,modeIndex ->
                                modifyFollowModeAndFund(funds,stopLossRate,tradeMethodIndex,modeIndex,modifyFollowParam,followProportionValue,this)
                            }
                        })

                dialog.show()
            }
        }

        //常见问题
        common_question_actv.setOnClickListener {
            TradeUtil.startWebActivity(context,
                    ServerHost.url("h5/appinline/quantify-authorization-question/index.html"),
                    "策略授权常见问题")
        }

        //使用说明
        use_intro_actv.setOnClickListener {
            TradeUtil.startWebActivity(context,
                    ServerHost.url("h5/appinline/quantify-authorization-description/index.html"),
                    "策略授权使用说明")
        }

        //切换券商
        broker_switch_actv.setOnClickListener { view ->
            if (TradeUtil.isFastClick(view)) return@setOnClickListener
            // The cast below requires the fragment to be hosted by T1StrategyFollowActivity; any
            // other host throws ClassCastException.
            val context = getContext()
            if (context != null) {
                XPopup.Builder(context).moveUpToKeyboard(true).autoOpenSoftInput(true)
                        .asCustom(T1TradeLoginDialog(context,activity as T1StrategyFollowActivity)).show()
            }
        }

        //打电话
        tel_actv.setOnClickListener { view ->
            if (TradeUtil.isFastClick(view)) return@setOnClickListener
            if (TextUtils.isEmpty(phone)) {
                return@setOnClickListener
            }
            // The isFastClick guard above drops rapid repeat taps before the dialer is started.
            StringUtils.callPhone(context,phone)
        }

        requestData()

    }

    override fun requestData() {
        super.requestData()
        // The refresh indicator closes after the fixed 1000 delay whatever the requests below
        // return, because none of them calls finishRefresh.
        refresh_layout.finishRefresh(1000)
        // Shows the account for the current robot type straight from TradeRobotManager, with no
        // network call.
        broker_account_actv.text = TradeRobotManager.getRobotAccountValue(TradeRobotManager.currentTradeRobotType, false)

        // Detail and follow info load first. The config and account requests below run
        // independently, and their responses may arrive in any order.
        getStrategyAndAuthData()
        TradeT1ApiManager.getInstance().service.getFollowConfig()
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    if (it.errorCode == 0) {
                        maxAuthFunds = it.data.followBalanceMax
                        minAuthFunds = it.data.followBalanceMin
                        // Converts the config's fractional rate to a percentage, for example 0.8
                        // becomes 80.
                        maxStopLossRate = NumberFormatter.toPlainString(NumberFormatter.multiply(it.data.followStopLessRate, "100", 2))
                        phone = it.data.phone
                        tel_actv.text = phone
                    }
                },context = context,fragment = this,showLoading = false)
        // context!! in the callback throws if the response arrives after the fragment has
        // detached. canAuthFunds changes only when AccountStore.checkLoginState accepts the error
        // code.
        TradeT1ApiManager.getInstance().service.getAccountInfo()
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    mAuthorizeUrl = it.data.authorizeUrl
                    if (AccountStore.checkLoginState(it.errorCode, context!!)) {
                        val floatList = it.data.fundAccountInfo
                        canAuthFunds = if (it.errorCode == 0 && floatList != null && floatList.isNotEmpty()) {
                            floatList[0].available
                        } else {
                            "0"
                        }
                    }
                },context = context,fragment = this,showLoading = false)
    }

    /** 终止持仓授权 */
    private fun showTerminalDialog() {
        // The cancel-side button carries the proceed action and opens the clean-position dialog.
        // The sure-side button gets no handler here.
        context?.let { context ->
            XPopup.Builder(context).asCustom(T1CommonDialog(context).apply {
                setTitle("策略授权交易中")
                setContent(getString(R.string.trade_sure_to_terminal_strategy_auth))
                setCancelText("继续取消订阅")
                setSureText(getString(R.string.trade_cancel))
                setCancelUnit { showCleanPosDialog() }
            }).show()
        }

    }

    /** 更多 */
    private fun showMoreDialog() {
        context?.let { context ->
            XPopup.Builder(context).atView(strategy_more_aciv).asCustom(T1StartegyManageMoreDialog(context).apply {
                setTradeRecordUnit {
                    // activity!! assumes the fragment is still attached when the menu item is
                    // tapped.
                    T1StrategyFollowTradeRecordActivity.start(activity!!,strategyId)
                }
                setTerminalAuthUnit {
                    this@T1StrategyFollowManageFragment.showTerminalDialog()
                }
                setPreAuthUnit {
                    // With no authorize URL loaded yet, the tap only closes the menu.
                    mAuthorizeUrl?.let { url ->
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    }
                    // The menu is dismissed whether or not a URL was opened.
                    dismiss()
                }
            }).show()
        }

    }

    /** 终止预授权 -> 确认清仓 */
    private fun showCleanPosDialog() {
        context?.let { context ->
            XPopup.Builder(context).asCustom(T1CommonDialog(context).apply {
                setTitle(getString(R.string.trade_terminal_strategy_auth))
                setContent(getString(R.string.trade_sure_to_clean_position))
                setCancelText(getString(R.string.trade_keep))
                setSureText(getString(R.string.trade_clean_position))
                // Ends the follow with forceClose 0 (cancel-side button) or 1 (sure-side button).
                // The clean-position string labels the sure side.
                setCancelUnit { cancelFollow(0) }
                setSureUnit { cancelFollow(1) }
            }).show()
        }
    }

    /** 取消跟单 */
    private fun cancelFollow(forceClose:Int) {
        // forceClose comes from showCleanPosDialog, either 0 or 1.
        val params = mapOf("strategyId" to strategyId,"forceClose" to forceClose)
        TradeT1ApiManager.getInstance().service.unfollow(params)
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    when(it.errorCode){
                        // On success the host activity is finished, so nothing on this screen is
                        // refreshed.
                        0->activity?.finish()
                        else -> ToastUtil.showCancel(it.errorMsg)
                    }
                },context = context,fragment = this,showLoading = true)
    }

    /** 修改跟单授权资金和模式 */
    private fun modifyFollowModeAndFund(newFund:String, newStopLossRate:String, authTradeMethod:Int, noEnoughTradeMethod:Int, customHands:String, customMoney:String, dialog: T1StrategyAuthAlterDialog) {

        val params = mapOf(
                "strategyId" to strategyId,
                "trustFund" to newFund.toDouble(),
                "stopLossRatio" to NumberFormatter.quotient(newStopLossRate,"100").toDouble(),
                "followMode" to followMode[authTradeMethod],
                "followParam" to when(authTradeMethod){
                    // Trade method index 1 (followMode 3) sends a whole-number quantity, so a
                    // value such as "1.5" throws. Index 2 (followMode 2) sends a decimal amount.
                    // Index 0 sends 0.
                    1->customHands.toInt()
                    2->customMoney.toDouble()
                    else->0
                },
                "oddLotMode" to noEnoughTradeMethod
        )
        TradeT1ApiManager.getInstance().service.modifyFollowModeAndFund(params)
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    when (it.errorCode) {
                        0 -> {
                            ToastUtil.showSuccess("修改成功")
                            dialog.dismiss()
                            // Reloads detail and follow info, which in turn reloads positions, so
                            // the screen shows the values the server saved.
                            getStrategyAndAuthData()
                        }
                        else -> ToastUtil.showCancel(it.errorMsg)
                    }
                },context = context,fragment = this,showLoading = false)
    }

    /** 暂停或者启用跟单 */
    private fun pauseOrResumeFollow(status:Boolean,dialog: T1StrategyAuthAlterDialog) {
        val params = mapOf("strategyId" to strategyId)
        // true resumes and false pauses. Both calls take only strategyId.
        val observable = if (status) TradeT1ApiManager.getInstance().service.resumeFollow(params)
                        else TradeT1ApiManager.getInstance().service.pauseFollow(params)
        observable.compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    when (it.errorCode){
                        0->{
                            strategy_status_actv.text = if (status) "运行中" else "暂停中"
                            strategy_status_actv.delegate.backgroundColor = getColor(if (status) R.color.trade_c_1caa3d else R.color.trade_c_f93a9a)
                            // Keeps the cached entity in step, so the alter dialog's status check
                            // at open time matches the label shown here.
                            followInfoEntity?.status = if (status) 1 else 0
                            // Updates the dialog that is already open, so it does not need
                            // reopening to reflect the new state.
                            dialog.setAuthStatus(status)
                        }
                        else -> ToastUtil.showCancel(it.errorMsg)
                    }
                },context = context,fragment = this,showLoading = true)

    }

    /** 详情页数据 */
    private fun getStrategyAndAuthData() {
        // Sends the app type as AppId alongside the strategy id. Only this request includes it.
        val params = mapOf("strategyId" to strategyId,"AppId" to CommonDataProvider.appType)
        TradeT1ApiManager.getInstance().service.getStrategyDetail(params)
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    if (it.errorCode == 0) {
                        today_income_actv.text = NumberFormatter.formatMoney(it.data.statisticalData.todayIncome, mode = 1)
                        today_income_actv.setTextColor(TradeDfManager.getValueColor(it.data.statisticalData.todayIncome))
                        total_income_actv.text = NumberFormatter.formatMoney(it.data.statisticalData.totalIncome, mode = 1)
                        total_income_actv.setTextColor(TradeDfManager.getValueColor(it.data.statisticalData.totalIncome))
                        // The yield is a fraction scaled to a percentage at 2 decimals, with a
                        // percent sign appended; for example 0.0123 becomes 1.23%. The text color
                        // is derived from the raw yield value, not the formatted text.
                        today_income_rate_actv.text = String.format("%s%%", NumberFormatter.toPlainString(NumberFormatter.multiply(it.data.statisticalData.todayYield, "100", 2)))
                        today_income_rate_actv.setTextColor(TradeDfManager.getValueColor(it.data.statisticalData.todayYield))
                        total_income_rate_actv.text = String.format("%s%%", NumberFormatter.toPlainString(NumberFormatter.multiply(it.data.statisticalData.totalYield, "100", 2)))
                        total_income_rate_actv.setTextColor(TradeDfManager.getValueColor(it.data.statisticalData.totalYield))
                        strategy_actv.text = it.data.strategyDetail.name
                    } else {
                        ToastUtil.showCancel(it.errorMsg)
                    }
                },context = context,fragment = this,showLoading = false)
        // Independent of the detail request above, and the only source of followInfoEntity.
        TradeT1ApiManager.getInstance().service.getFollowInfo(mapOf("strategyId" to strategyId))
                .compose(ioMain(this))
                .t1Subscribe(onSuccess = {
                    when (it.errorCode) {
                        0 -> {
                            followInfoEntity = it.data
                            followInfoEntity?.let {data ->
                                strategy_status_actv.text = if (data.status == 1) "运行中" else "暂停中"
                                strategy_status_actv.delegate.backgroundColor = getColor(if (data.status == 1) R.color.trade_c_1caa3d else R.color.trade_c_f93a9a)
                                auth_funds_actv.text = String.format("%s%s", data.trustFund, getString(R.string.trade_yuan))
                                stop_loss_actv.text = String.format("%s%s", data.stopLossAmount, getString(R.string.trade_yuan))
                                // Picks the method label whose array position holds the returned
                                // followMode. A followMode of 3 matches index 1 and shows the
                                // second string. If nothing matches, the previous text stays.
                                followMode.forEachIndexed { index, value ->
                                    if (data.followMode == value) {
                                        trade_method_actv.text = getStringArrayFromFragment(this, R.array.trade_staretgy_trade_methods)[index]
                                    }
                                }
                            }
                            // Runs only after followInfoEntity is set, because the position
                            // request reads its subUserId.
                            getSubPosition()
                        }
                        -5100 ->{
                            (activity as? T1StrategyFollowActivity)?.changePage(1)
                        }
                        else -> ToastUtil.showCancel(it.errorMsg)
                    }
                },context = context,fragment = this,showLoading = false)
    }

    /** 持仓信息 */
    private fun getSubPosition() {
        // Does nothing while followInfoEntity is null, so positions are never requested before
        // follow info has loaded.
        followInfoEntity?.let {
            // Asks for every position in one page of up to 1000 entries. The empty securityId and
            // -1 posSide are filters passed as they are.
            val params = mapOf(
                    "subUserId" to it.subUserId,
                    "securityId" to "",
                    "exchangeId" to 0,
                    "posSide" to -1,
                    "sortType" to 0,
                    "page" to 1,
                    "pageSize" to 1000
            )
            TradeT1ApiManager.getInstance().service.getSubUserPosition(params)
                    .compose(ioMain(this))
                    .t1Subscribe(onSuccess = {
                        when (it.errorCode) {
                            0 -> {
                                // Position ratio is market value over trust fund to 4 decimals,
                                // then times 100 to 2 decimals. For example, 5000 against 20000
                                // gives 0.25 and is shown as 25 with a percent sign. The string is
                                // built by hand here, not through String.format.
                                marketValue = it.data.totalMarketValue
                                followInfoEntity?.let { info->
                                    positionRate = "${NumberFormatter.toPlainString(NumberFormatter.multiply(NumberFormatter.divide(marketValue,info.trustFund,4),"100",2))}%"
                                }
                                strategy_position_desc_actv.text = getString(R.string.trade_reference_market_values_position,
                                        marketValue,positionRate)
                                // The adapter's list is replaced, not appended. An empty list
                                // shows the no-data layout instead.
                                t1StrategyFollowPositionAdapter.setNewData(it.data.stockList)
                                if (it.data.stockList.isEmpty()) {
                                    position_no_data_layout.visibility = View.VISIBLE
                                } else {
                                    position_no_data_layout.visibility = View.GONE
                                }
                            }
                            else -> ToastUtil.showCancel(it.errorMsg)
                        }
                    },context = context,fragment = this,showLoading = false)
        }

    }

    // Adds nothing beyond the base class. The lambdas set on dialogs and callbacks still hold this
    // fragment until they are released.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
