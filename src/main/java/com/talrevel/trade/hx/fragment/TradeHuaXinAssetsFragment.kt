/*
 * Shows a trading account's asset summary, its first ten positions and a grid of shortcuts to
 * trading, query, transfer and other screens. initView binds the views, and onFirstVisible wires
 * the listeners and then starts both the data load and the notice chain. requestData zips the
 * position and asset calls and hands the result to setAssetsInfo and the list adapter. The masking
 * flag, the cached assetsInfo and the pending disposable are shared between these paths. The
 * logout receiver is registered on each resume and removed on each pause, and it only dismisses
 * the new-stock dialog.
 */
package com.talrevel.trade.hx.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.interceptor.commonSubscribeDefault
import app.interceptor.normalSubscribeDefault
import app.network.RxSchedulers
import com.talrevel.base.ui.onClick as onViewClick
import app.util.android.dpIntToPx
import app.util.android.dpToPx
import app.util3.DialogHelper
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.activity.BankTransferActivity
import com.talrevel.trade.hx.activity.ConditionSheetActivity
import com.talrevel.trade.hx.activity.NewStockPurchaseActivity
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.activity.TradeHxInfoActivty
import com.talrevel.trade.hx.adapter.TradeHXPositionAdapter
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.hx.entity.TradeHxAssetsInfo
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.entity.TradeHxTradeEntity
import com.talrevel.trade.hx.navigation.actionStockDetail
import com.talrevel.trade.hx.navigation.startStockSaleActivity
import com.talrevel.trade.hx.navigation.startStockTradeActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.lang.ref.WeakReference
import java.util.Calendar
import kotlin.properties.Delegates

/**
 * Lazy-loaded fragment that acts as its own click handler for the shortcut views and as the
 * pull-to-refresh listener.
 */
class TradeHuaXinAssetsFragment : BaseLazyLoadFragment(), View.OnClickListener,
    OnRefreshListener {
    private lateinit var actionBuyView: View
    private lateinit var actionSellView: View
    private lateinit var actionQueryView: View
    private lateinit var actionIpoView: View
    private lateinit var actionTransferView: View
    private lateinit var actionConditionView: View
    private lateinit var actionBusinessHandlingView: View
    private lateinit var viewMorePositionView: View
    private lateinit var assetSwitchCheckBox: CheckBox
    private lateinit var totalAssetTitleText: TextView
    private lateinit var positionTitleText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var topHeaderLayout: View
    private lateinit var contentLayout: View
    private lateinit var totalAssetText: TextView
    private lateinit var todayProfitText: TextView
    private lateinit var todayProfitRateText: TextView
    private lateinit var monthProfitText: TextView
    private lateinit var monthProfitRateText: TextView
    private lateinit var positionProfitText: TextView
    private lateinit var positionProfitRateText: TextView
    private lateinit var positionValueText: TextView
    private lateinit var availableFundsText: TextView
    private lateinit var canOutFundsText: TextView
    private lateinit var noticeText: TextView
    private lateinit var noticeLayout: View
    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var actionTransferTradeView: View   //逆回购
    private lateinit var actionAutoNewView: View   //自动申购新股

    private lateinit var oneKeyCleanView: View  //一键清仓
    private lateinit var robotView: View  //智投T0

    /**
     * Last asset info delivered by requestData, kept so the mask toggle can redraw the values
     * without a new request.
     */
    private var assetsInfo: TradeHxAssetsInfo? = null
    /**
     * Pending zip subscription from requestData; loopDispose cancels it before each new request
     * and on pause.
     */
    private var disposable: Disposable? = null
    /**
     * Built on first access, which is the assignment in onFirstVisible, after initView has set
     * recyclerView; the empty view below needs that field.
     */
    private val adapter: TradeHXPositionAdapter by lazy {
        TradeHXPositionAdapter().apply {
            // Tapping a row marks it as the expanded position; the row's buttons are handled by
            // the child click listener.
            setOnItemClickListener { _, _, position ->
                setSelectExpandPosition(position)
            }
            // The lambda's adapter parameter shadows the fragment property; the row entity
            // supplies the security id for each action.
            setOnItemChildClickListener { adapter, view, positon ->
                val entity = adapter.data[positon] as TradeHxTradeEntity
                when (view.id) {
                    R.id.stock_buy_sb -> {
                        startStockSaleActivity(this@TradeHuaXinAssetsFragment, entity.securityId)
                    }
                    R.id.stock_sell_sb -> {
                        startStockTradeActivity(this@TradeHuaXinAssetsFragment, entity.securityId, 1)
                    }
                    // Looks up stock details for the security first, then opens the
                    // condition-sheet creation screen with the code, market, name and inner code
                    // in its arguments.
                    R.id.stock_condition_sb -> {
                        context?.let {
                            actionStockDetail(
                                this@TradeHuaXinAssetsFragment,
                                entity.securityId
                            ) { stockInfo ->
                                stockInfo.apply {
                                    TradeHxFragmentActivity.launcher.start(
                                        it, TradeHxFragmentEnum.CS_CREATE_1,
                                        Bundle().apply {
                                            putString("BUNDLE_STOCK_CODE", symbol)
                                            putString("BUNDLE_STOCK_MARKET", market)
                                            putString("BUNDLE_STOCK_NAME", stockname)
                                            putString("BUNDLE_STOCK_INNER_CODE", innercode)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
                // Runs after every child button, whichever branch matched, so the expanded row is
                // folded once one of its actions is used.
                folder()
            }
            //空视图及其点击处理
            val emptyView = layoutInflater.inflate(
                R.layout.view_trade_hx_position_empty,
                this@TradeHuaXinAssetsFragment.recyclerView,
                false
            )
            emptyView.findViewById<View>(R.id.position_get_click).onViewClick {
                TradeHuaxinManager.startHxSaleActivity(emptyView.context!!)
            }
            setEmptyView(emptyView)
        }
    }
    /**
     * Kept so ForceLogoutReceiver can dismiss it if it is still showing.
     */
    private var newStockDialog: TradeNewStockPurchaseDialogFragment? = null
    private var forceLogoutReceiver: ForceLogoutReceiver? = null

    /**
     * Whether the top header is shown; read from arguments in setupArguments and applied in
     * onFirstVisible.
     */
    private var isShowSHeader = true
    /**
     * Delegates.notNull throws if read before onFirstVisible assigns it, so masking must not run
     * before that point.
     */
    private var assetsOpenStatus by Delegates.notNull<Boolean>()
    /**
     * When assets are hidden every figure becomes "***", whatever the real value is.
     */
    private fun maskValue(value: String): String {
        return if (!assetsOpenStatus) "***" else value
    }

    /**
     * While hidden, each profit figure takes one fixed color instead of the sign color, so the
     * color does not reveal gains or losses.
     */
    private fun maskedColor(color: Int): Int {
        return if (!assetsOpenStatus) getColor(R.color.trade_c_1e1e29) else color
    }

    /**
     * Caches the info and redraws the titles, notice and values; a null argument clears the cache
     * but leaves the old views as they are.
     */
    private fun setAssetsInfo(assetsInfo: TradeHxAssetsInfo?) {
        this.assetsInfo = assetsInfo
        assetsInfo?.run {
            totalAssetTitleText.text = getString(R.string.trade_total_asset_rmb, currencyLable)
            positionTitleText.text = getString(R.string.trade_current_position, positionCount)
            // The list request asks for 10 rows, so the more link appears only above that count:
            // 12 shows it, 10 hides it.
            viewMorePositionView.visibility =
                if (positionCount.toInt() > 10) View.VISIBLE else View.GONE
            // The notice bar is shown only for a non-empty notice and an app type other than 0.
            if (!TextUtils.isEmpty(notice) && CommonDataProvider.instance.getAppType() != 0) {
                noticeLayout.visibility = View.VISIBLE
                noticeText.text = notice
            } else {
                noticeLayout.visibility = View.GONE
            }
        }
        updateAssetValues()
        // The shortcut is set visible once any asset response has been handled, null or not.
        robotView.visibility = View.VISIBLE
    }

    /**
     * Inside run, unqualified names resolve to the asset info first; the this@ qualifier picks the
     * fragment's TextView where both share a name.
     */
    private fun updateAssetValues() {
        assetsInfo?.run {
            this@TradeHuaXinAssetsFragment.totalAssetText.text = maskValue(totalAssetText)
            // A zero or positive value gets a "+" prefix; the number parsed from the first field
            // picks the prefix and color for both the amount and its rate, so 0 shows "+" and the
            // non-negative color.
            todayProfitText.text = maskValue(
                (if (currentProfit.toDouble() >= 0) "+" else "") + currentProfitText
            )
            todayProfitRateText.text =
                maskValue((if (currentProfit.toDouble() >= 0) "+" else "") + currentProfitPercentText)
            this@TradeHuaXinAssetsFragment.monthProfitText.text =
                maskValue((if (monthProfit.toDouble() >= 0) "+" else "") + monthProfitText)
            monthProfitRateText.text =
                maskValue((if (monthProfit.toDouble() >= 0) "+" else "") + monthProfitPercentText)
            this@TradeHuaXinAssetsFragment.positionProfitText.text =
                maskValue((if (positionProfitText.toDouble() >= 0) "+" else "") + positionProfitText)
            positionProfitRateText.text =
                maskValue((if (positionProfitText.toDouble() >= 0) "+" else "") + positionProfitPercentText)
            positionValueText.text = maskValue(positionMarketValueText)
            availableFundsText.text = maskValue(availableText)
            canOutFundsText.text = maskValue(withdrawableText)

            // Colors mirror the sign rule above: one resource for zero or positive, another for
            // negative, both overridden by maskedColor while hidden.
            todayProfitText.setTextColor(
                maskedColor(
                    getColor(
                        if (currentProfit.toDouble() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
                    )
                )
            )
            todayProfitRateText.setTextColor(
                maskedColor(
                    getColor(
                        if (currentProfit.toDouble() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
                    )
                )
            )
            this@TradeHuaXinAssetsFragment.monthProfitText.setTextColor(
                maskedColor(
                    getColor(
                        if (monthProfit.toDouble() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
                    )
                )
            )
            monthProfitRateText.setTextColor(
                maskedColor(
                    getColor(
                        if (monthProfit.toDouble() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
                    )
                )
            )
            this@TradeHuaXinAssetsFragment.positionProfitText.setTextColor(
                maskedColor(
                    getColor(
                        if (positionProfitText.toDouble() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
                    )
                )
            )
            positionProfitRateText.setTextColor(
                maskedColor(
                    getColor(
                        if (positionProfitText.toDouble() >= 0) R.color.trade_c_f93a9a else R.color.trade_c_1caa3d
                    )
                )
            )
        }
    }

    /**
     * Cancels a still-running request so an older response cannot overwrite a newer one or update
     * views after pause.
     */
    private fun loopDispose() {
        disposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    init {
        // Turns on the base class's lazy loading; the setup below happens in onFirstVisible rather
        // than at creation.
        setLazyLoadEnabled(true)
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_trade_huaxin_assets

    override fun setupArguments(bundle: Bundle?) {
        // A missing bundle or key leaves the header shown.
        isShowSHeader = bundle?.getBoolean("bundle_show_s_header", true) ?: true
    }

    /**
     * Only binds views; listeners and data wait for onFirstVisible, so these lateinit fields must
     * be set before that hook runs.
     */
    override fun initView(view: View?) {
        view?.run {
            noticeLayout = findViewById(R.id.notice_layout)
            refreshLayout = findViewById(R.id.refresh_layout)
            actionTransferTradeView = findViewById(R.id.action_transfer_trade)
            actionAutoNewView = findViewById(R.id.action_auto_new)
            oneKeyCleanView = findViewById(R.id.oneKeyClean)
            robotView = findViewById(R.id.robot_actv)
            actionBuyView = findViewById(R.id.action_buy_actv)
            actionSellView = findViewById(R.id.action_sell_actv)
            actionQueryView = findViewById(R.id.action_query_actv)
            actionIpoView = findViewById(R.id.action_ipo_actv)
            actionTransferView = findViewById(R.id.action_transfer_actv)
            actionConditionView = findViewById(R.id.action_condition_actv)
            actionBusinessHandlingView = findViewById(R.id.action_business_handling)
            viewMorePositionView = findViewById(R.id.view_more_position_actv)
            assetSwitchCheckBox = findViewById(R.id.asset_switch_cb)
            totalAssetTitleText = findViewById(R.id.total_asset_title_actv)
            positionTitleText = findViewById(R.id.position_title_actv)
            recyclerView = findViewById(R.id.recycler_view)
            topHeaderLayout = findViewById(R.id.topHeaderLayout)
            totalAssetText = findViewById(R.id.total_asset_actv)
            todayProfitText = findViewById(R.id.today_profit_actv)
            todayProfitRateText = findViewById(R.id.today_profit_rate_actv)
            monthProfitText = findViewById(R.id.month_profit_actv)
            monthProfitRateText = findViewById(R.id.month_profit_rate_actv)
            positionProfitText = findViewById(R.id.position_profit_actv)
            positionProfitRateText = findViewById(R.id.position_profit_rate_actv)
            positionValueText = findViewById(R.id.position_value_actv)
            availableFundsText = findViewById(R.id.available_funds_actv)
            canOutFundsText = findViewById(R.id.can_out_funds_actv)
            noticeText = findViewById(R.id.notice_actv)
            contentLayout = findViewById(R.id.content_layout)
        }
    }

    /**
     * Branches using context!! assume the fragment is attached when clicked; the context?.let
     * branches do nothing if it is not.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // 智投T0
            R.id.robot_actv -> {
                TradeManager.startT0Page(context!!)
            }
            R.id.action_buy_actv -> {
                TradeHuaxinManager.startHxSaleActivity(context!!)
            }
            R.id.action_sell_actv -> {
                TradeHuaxinManager.startHxSaleActivity(context!!, 1)
            }
            R.id.action_query_actv -> {
                TradeHxInfoActivty.launcher.start(context!!)
            }
            R.id.action_ipo_actv -> {
                startActivity(Intent(context, NewStockPurchaseActivity::class.java))
            }
            R.id.action_transfer_actv -> {
                startActivity(Intent(context, BankTransferActivity::class.java))
            }
            R.id.action_condition_actv -> {
                context?.let { ConditionSheetActivity.start(it) }
            }
            R.id.view_more_position_actv -> {
                TradeHuaxinManager.startHxPositionActivity(context!!)
            }
            //一键清仓
            R.id.oneKeyClean -> {
                // Nothing is sent until the user confirms; the request then carries an empty
                // parameter map, shows a loading indicator and ignores the success result.
                com.lxj.xpopup.XPopup.Builder(context)
                    .hasShadowBg(true)
                    .asCustom(TradeConditionConfirmDialog(context!!, getString(R.string.trade_one_key_clean_position), 1) {
                        //确认后请求一键清仓
                        val newObservable = TradeHxApiManager.getApi().service.cleanPositions(mapOf())
                            .compose(RxSchedulers.ioMain(this@TradeHuaXinAssetsFragment))
                        newObservable.normalSubscribeDefault(
                            { },
                            context = context,
                            fragment = this@TradeHuaXinAssetsFragment,
                            showLoading = true,
                            isBlockedEvent = true
                        )
                    })
                    .show()
            }
            //智投自动新股
            R.id.action_auto_new->{
                context?.let {
                    TradeHxFragmentActivity.launcher.start(it, TradeHxFragmentEnum.AUTO_MAKE_NEW)
                }
            }
            //智投逆回购
            R.id.action_transfer_trade->{
                context?.let {
                    TradeHxFragmentActivity.launcher.start(it, TradeHxFragmentEnum.REVERSE_REPURCHASE)
                }
            }
            //业务办理
            R.id.action_business_handling->{
                context?.let {
                    TradeHxFragmentActivity.launcher.start(it, TradeHxFragmentEnum.BUSINESS_HANDLING)
                }
            }
        }
    }
    /**
     * 1. 用户提示弹窗(未显示过时)
     * 2. 新股申购提示
     */
    private fun requestNotice() {
        // Chain: fetch the notice only if it has not been acknowledged; after a confirm, an empty
        // notice or a failed fetch, move on to requestNewStockDialog.
        if (!TradeHuaxinManager.isTradeHxUserNoticeDialogShowed()) {
            val noticeObservable = TradeHxApiManager.getApi()
                .service
                .getNotice()
                .compose(RxSchedulers.ioMain(this))
            noticeObservable.commonSubscribeDefault({ wrapper ->
                if (!wrapper.data.isNullOrEmpty() && !wrapper.data?.get(0).isNullOrEmpty()) {
                    DialogHelper.showNoticeWithPhoneDialog(
                        context!!,
                        "温馨提示",
                        wrapper.format,
                        wrapper.data?.get(0)!!,
                        "确定"
                    ) { isSuccess ->
                        if (isSuccess) {
                            TradeHuaxinManager.setTradeHxUserNoticeDialogShowed(true)
                            requestNewStockDialog()
                        }
                    }
                } else {
                    requestNewStockDialog()
                }
            }, {
                requestNewStockDialog()
            }, showLoading = false, isBlockedEvent = false)
        } else {
            requestNewStockDialog()
        }
    }

    private fun requestNewStockDialog() {
        // Builds a year-month-day key and continues only if it differs from the stored key and the
        // notice has been acknowledged, so the new-stock request runs at most once per day.
        Calendar.getInstance().let { calendar ->
            StringBuffer().let { stringBuilder ->
                stringBuilder.append(calendar.get(Calendar.YEAR))
                // Calendar.MONTH is zero-based. Month and day are padded to two digits, so month 3
                // day 5 adds "03" then "05".
                stringBuilder.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1))
                stringBuilder.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)))
                if (stringBuilder.toString() != TradeHuaxinManager.getTradeHxNewStockDialog() && TradeHuaxinManager.isTradeHxUserNoticeDialogShowed()) {
                    // The key is stored before the request, so a failed or empty IPO response
                    // still counts as today's attempt.
                    TradeHuaxinManager.setTradeHxNewStockDialog(stringBuilder.toString())
                } else return
            }
        }
        val newStockObservable = TradeHxApiManager.getApi()
            .service
            .getIpoStocks()
            .compose(RxSchedulers.ioMain(this))
        newStockObservable.normalSubscribeDefault({
            // The dialog is created and shown only when the IPO list is non-empty; errors are
            // ignored and do not block other requests.
            if (it.data != null && it.data!!.isNotEmpty()) {
                newStockDialog = TradeNewStockPurchaseDialogFragment
                    .newInstance(it.data!!)
                newStockDialog?.show(
                    childFragmentManager,
                    "newStock"
                )
            }
        }, { }, isBlockedEvent = false)
    }

    private fun registerForceLogoutBroadcast() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("force_logout")
        // One receiver instance is reused across resumes; it holds the fragment only weakly.
        if (forceLogoutReceiver == null) {
            forceLogoutReceiver =
                ForceLogoutReceiver(
                    WeakReference(this)
                )
        }
        context?.registerReceiver(forceLogoutReceiver, intentFilter)
    }

    private fun unRegisterForceLogoutBroadcast() {
        forceLogoutReceiver?.run {
            try {
                // Pause can run without a matching registration, so the exception for an unknown
                // receiver is swallowed.
                context?.unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                // 未注册时忽略
            }
        }
        // Cleared so the next resume builds a fresh receiver.
        forceLogoutReceiver = null
    }


    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The fragment itself serves as the click handler for every shortcut, and onClick branches
        // on the view id.
        refreshLayout.setOnRefreshListener(this)
        actionTransferTradeView.setOnClickListener(this)
        actionAutoNewView.setOnClickListener(this)
        oneKeyCleanView.setOnClickListener(this)
        robotView.setOnClickListener(this)
        actionBuyView.setOnClickListener(this)
        actionSellView.setOnClickListener(this)
        actionQueryView.setOnClickListener(this)
        actionIpoView.setOnClickListener(this)
        actionTransferView.setOnClickListener(this)
        actionConditionView.setOnClickListener(this)
        actionBusinessHandlingView.setOnClickListener(this)
        actionConditionView.visibility = View.VISIBLE
        viewMorePositionView.setOnClickListener(this)
        // Must be assigned before the list load can call updateAssetValues, since the delegate
        // throws on an early read.
        assetsOpenStatus = TradeHuaxinManager.isTradeHxAssetsOpenStatus()
        // The saved state is applied before the listener is attached, so setting it does not
        // trigger a save or redraw.
        assetSwitchCheckBox.isChecked = TradeHuaxinManager.isTradeHxAssetsOpenStatus()
        // Toggling saves the choice and redraws from the cached info without a network call.
        assetSwitchCheckBox.setOnCheckedChangeListener { _, isChecked ->
            TradeHuaxinManager.setTradeHxAssetsOpenStatus(isChecked)
            assetsOpenStatus = isChecked
            updateAssetValues()
        }
        totalAssetTitleText.text =
            getString(R.string.trade_total_asset_rmb, getString(R.string.trade_rmb))
        positionTitleText.text = getString(R.string.trade_current_position, "0")
        // Change animations are turned off so rebinding a row when it expands does not cross-fade.
        recyclerView.itemAnimator = DefaultItemAnimator()
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.setHasFixedSize(true)
        // Half-dp divider in the background color, inset 12dp.
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .size(dpToPx(0.5f))
                .color(getColor(R.color.trade_c_bg))
                .margin(dpIntToPx(12))
                .build()
        )
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.isFocusable = false
        topHeaderLayout.visibility = if (isShowSHeader) View.VISIBLE else View.GONE
        // The status layout swaps contentLayout between loading, content and error; it starts in
        // loading until requestData reports back.
        initStatusLayoutManager(contentLayout, false, null)
        showLoadingLayout()
        requestData()
        // Independent of the list load; it starts the notice and new-stock dialog chain.
        requestNotice()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Cancels the pending load and stops listening for logout while the fragment is not in
        // front.
        loopDispose()
        unRegisterForceLogoutBroadcast()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        registerForceLogoutBroadcast()
        // Only later resumes reload, because pause has disposed any pending request; the first
        // load comes from onFirstVisible.
        if (!firstResume) {
            requestData()
        }
    }

    /**
     * Public entry for other screens to trigger the same reload as pull-to-refresh.
     */
    fun refresh() {
        requestData()
    }

    override fun requestData() {
        // Drops any previous load first so two refreshes never both write to the views.
        loopDispose()

        val requestTrade = TradeHxApiManager
            .getApi()
            .service
            .getTradeList(
                mapOf(
                    "count" to 10
                )
            )
        val requestAssets = TradeHxApiManager
            .getApi()
            .service
            .getAssetsInfo(10)

        // zip emits only after both calls succeed, and a failure in either fails the whole
        // request; the combined result takes its code and message from the asset response alone
        // and pairs (assets, positions).
        disposable = Observable
            .zip(
                requestTrade,
                requestAssets, BiFunction { tradeWrapper: ResWrapper<Array<TradeHxTradeEntity>>, assetWrapper: ResWrapper<TradeHxAssetsInfo> ->
                    val wrapper = ResWrapper<Pair<TradeHxAssetsInfo?, Array<TradeHxTradeEntity>?>>()
                    wrapper.code = assetWrapper.code
                    wrapper.message = assetWrapper.message
                    wrapper.data = Pair(assetWrapper.data, tradeWrapper.data)
                    wrapper
                }
            )
            .compose(RxSchedulers.retry(2))
            .compose(RxSchedulers.ioMain(this))
            .normalSubscribeDefault({ pair ->
                if (pair.data?.first != null) {
                    setAssetsInfo(pair.data?.first!!)
                }
                // A null or empty position array becomes null, which makes the adapter show the
                // empty view set up above.
                if (pair.data?.second.isNullOrEmpty()) {
                    adapter.setNewData(null)
                } else {
                    adapter.setNewData(pair.data?.second?.toList())
                }
                showContentLayout()
                refreshLayout.finishRefresh()
            }, {
                showErrorView(it?.message)
            }, {
                refreshLayout.finishRefresh()
            }, fragment = this, showLoading = false, isBlockedEvent = false)
    }

    /**
     * Holds the fragment through a WeakReference so a registered receiver does not keep a
     * destroyed fragment alive.
     */
    class ForceLogoutReceiver(
        val fragmentReference: WeakReference<TradeHuaXinAssetsFragment>
    ) :
        BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Reacts only to the action it was registered for, and only while the fragment still
            // exists.
            if ("force_logout" == intent.action && fragmentReference.get() != null) {
                // Dismisses the new-stock dialog only when it exists, has a dialog and is showing;
                // nothing else is torn down here.
                if (fragmentReference.get()?.newStockDialog != null && fragmentReference.get()?.newStockDialog!!.dialog != null && fragmentReference.get()?.newStockDialog!!.dialog!!.isShowing) {
                    fragmentReference.get()?.newStockDialog?.dismiss()
                }
            }
        }
    }
}
