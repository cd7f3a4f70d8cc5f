/*
 * Shows one strategy's detail page. onCreate reads the ids and jump flag from the intent, inflates
 * the content into the inherited scrollView, wires the sticky headers and adapters, and starts the
 * agreement request; each onResume calls refreshData, which loads the detail page and the buy
 * date. The detail response goes through bindActions (listeners, header, back test, charts) and
 * then loadRiskCheck, which either shows a risk dialog or calls bindPage to fill holdings,
 * adjustment tabs and phone numbers. currentPositions and historyPositions are shared with the
 * adapters, holdMode chooses the adjustment tab, and the two lateinit listeners are assigned
 * before bindPage reads them.
 */
package com.talrevel.stock.strategy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.selmelin.android.activity.X5WebViewActivity
import com.app.hubert.guide.model.HighLight
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.BackTestBean
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.data.entity.RiskUrlBean
import com.talrevel.stock.data.entity.StrategyDetailPageBean
import com.talrevel.stock.data.entity.StrategyRiskBean
import com.talrevel.stock.data.entity.StrategyServicePhoneBean
import com.talrevel.stock.data.entity.kotlinData.AgreementQuantBean
import com.talrevel.stock.data.manager.PayManager
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.fragment.AgreementDialogFragment
import com.talrevel.stock.quant.fragment.StrategyRiskDialogFragment
import com.talrevel.stock.quant.fragment.ToHuaXinLoginDialogFragment
import com.talrevel.stock.strategy.adapter.StrategyCurrentAdapter
import com.talrevel.stock.strategy.adapter.StrategyHistoryAdapter
import me.grantland.widget.AutofitTextView
import com.talrevel.stock.ui.component.LinesChartView
import com.talrevel.stock.ui.component.ObservableScrollView
import com.talrevel.stock.ui.component.ScrollChangeListener
import com.talrevel.stock.ui.component.TitleIconSpan
import com.talrevel.stock.ui.component.loading.LoadingDialog
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.SystemBarTool
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.stock.util.LogUtil as DebugLog
import com.bramevan.library.utils.DeviceIdUtils

/**
 * Implements AgreementDialogFragment.CloseListener so that closing the agreement dialog finishes
 * this page through onClose.
 */
class StrategyNewDetailActivity : SystemBasicScrollActivity(), AgreementDialogFragment.CloseListener {
    /**
     * Created in setupRecyclerViews; until then every historyAdapter?. call does nothing.
     */
    private var historyAdapter: StrategyHistoryAdapter? = null
    private var strategyId: Long = 0L
    private var courseId: Long = 0L
    /**
     * One-shot flag: bindPage clears it after scheduling the scroll, so later refreshes on
     * onResume do not scroll again.
     */
    private var jump: Boolean = false
    /**
     * 0 lists today's adjustments and 1 lists all adjustments; the value survives refreshes, so
     * bindHistoryToggle refills the same tab that was last chosen.
     */
    private var holdMode: Int = 0
    /**
     * Both listeners are assigned in bindActions, which runs before loadRiskCheck can reach
     * bindCurrentHoldings; bindCurrentHoldings passes onUnlockListener directly, so reading it
     * earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var onSubListener: View.OnClickListener
    private lateinit var onUnlockListener: View.OnClickListener
    /**
     * Shown in onCreate and dismissed by the detail response, the detail error, or a successful
     * agreement response, whichever comes first.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(this)
            .setStyle(1)
            .create()
    }
    /**
     * One instance serves the prompt that onUnlockListener shows when verifyKH is 1; its title,
     * button text and confirm action are overwritten on every click.
     */
    private val registerDialog: StrategyDialog by lazy {
        StrategyDialog(this).apply {
            setSingleButton(true)
            setCancelable(true)
        }
    }
    /**
     * Bounds are set here because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
     * draws nothing for a drawable without bounds.
     */
    private val strategyTest: Drawable? by lazy {
        ActivityCompat.getDrawable(this, R.drawable.strategy_test)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    /**
     * Shared by all four metric titles; each title click overwrites the dialog's title and message
     * before showing it.
     */
    private val moreInfoDialog: StrategyDialog by lazy {
        StrategyDialog(this).apply {
            setSingleButton(true)
            setConfirmButtonText("我知道了")
        }
    }
    private var agreementDialog: AgreementDialogFragment? = null
    private var riskDialog: StrategyRiskDialogFragment? = null

    /**
     * Both lists are handed by reference to the adapters in setupRecyclerViews. They are cleared
     * and refilled in place and then notifyDataSetChanged is called, so the list objects
     * themselves must never be replaced.
     */
    private val currentPositions: ArrayList<PositionBean> = arrayListOf()
    private val historyPositions: ArrayList<PositionBean> = arrayListOf()

    companion object {
        // The extra keys must match the ones onCreate reads; jump defaults to false, so the page
        // opens at the top unless a caller asks for the scroll.
        fun launch(context: Context, strategyId: Long, courseId: Long, jump: Boolean = false) {
            context.startActivity(
                Intent(context, StrategyNewDetailActivity::class.java).apply {
                    putExtra("strategyId", strategyId)
                    putExtra("courseId", courseId)
                    putExtra("jump", jump)
                }
            )
        }
    }

    /**
     * Picks a color from the sign of a formatted value. An empty string, or one that starts with
     * "-", gets upPrice; anything else gets downPrice. For example "-3.2%" returns upPrice, while
     * "12.5%" and "0.00%" return downPrice.
     */
    private fun priceColor(price: String): Int {
        val downPrice = Color.parseColor("#FF424A")
        val upPrice = Color.parseColor("#00A93B")
        return when {
            TextUtils.isEmpty(price) -> upPrice
            price.startsWith("-") -> upPrice
            else -> downPrice
        }
    }

    /**
     * Light status-bar mode is only applied on API 23 and above, the first level where the
     * platform supports it.
     */
    override fun setLayout() {
        setContentView(R.layout.activity_new_strategy_detail)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemBarTool.setLightMode(this)
        }

        StatusBarUtil.setStatusBar(this)
    }

    /**
     * The order matters here: the ids must be read before setupRecyclerViews because the history
     * adapter copies them at construction, and the content must be inflated into scrollView before
     * any findViewById for its ids. The detail itself is loaded in onResume, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        strategyId = intent.getLongExtra("strategyId", 0L)
        courseId = intent.getLongExtra("courseId", 0L)
        jump = intent.getBooleanExtra("jump", false)

        // Inflated with a null root, so the content view's own layout params are ignored and the
        // scroll view assigns its defaults when it adds the view.
        LayoutInflater.from(this).inflate(R.layout.activity_new_strategy_detail_content, null)
            .apply {
                scrollView.addView(this)
            }

        bindScrollListener()

        bindTitleHelpers()


        setupRecyclerViews()
        // Covers the wait for the first detail response; loadAgreement may dismiss it earlier when
        // it shows its dialog.
        loadingDialog.show()
        loadAgreement(courseId.toString())

        findViewById<ImageView>(R.id.pushSettingBtn)?.apply {
            setOnClickListener {
                moveNextActivity(StrategyPushSettingActivity::class.java, null)
            }
        }

        // The label identifies this guide to the NewbieGuide library. The `!!` throws if
        // pushSettingBtn is missing, whereas the click wiring above uses a safe call.
        com.app.hubert.guide.NewbieGuide.with(this)
            .setLabel("strategypushsetting")
            .addGuidePage(
                com.app.hubert.guide.model.GuidePage.newInstance().addHighLight(
                    findViewById<View>(R.id.pushSettingBtn)!!,
                    HighLight.Shape.CIRCLE,
                    -15
                ).setLayoutRes(R.layout.view_guide_strategy_pushsetting)
            )
            .show()

        requestUserStatus()
    }

    /**
     * Sends the token and fixed packtype and version values as one JSON string under the key
     * jsonStringBody. Neither the result nor the error changes anything on screen.
     */
    private fun requestUserStatus() {
        val params = HashMap<String, Any>()
        params["usertoken"] = UserManager.userToken()
        params["packtype"] = 2021
        params["version"] = "4.9.3"
        val data = arrayListOf(
            KeyValueData("jsonStringBody", Gson().toJson(params))
        )
        mDisposables.add(
            NetworkRequest.request(true, false, 968, data, false,
                BaseDataResponse::class.java,
                object : NetworkRequest.ResultCallback<BaseDataResponse<*>> {
                    override fun onResult(data: BaseDataResponse<*>) {
                        // the response is not used
                    }
                }, object : NetworkRequest.ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        throwable.stackTrace
                    }
                })
        )
    }

    /**
     * Adds the info icon and the explanation dialog to the four risk-metric titles.
     */
    private fun bindTitleHelpers() {
        findViewById<AutofitTextView>(R.id.tvMaxBackTitle).apply {
            attachTitleInfo(this)
        }
        findViewById<AutofitTextView>(R.id.tvWaveTitle).apply {
            attachTitleInfo(this)
        }
        findViewById<AutofitTextView>(R.id.tvShapeTitle).apply {
            attachTitleInfo(this)
        }
        findViewById<AutofitTextView>(R.id.tvBetaTitle).apply {
            attachTitleInfo(this)
        }
    }

    /**
     * The message is chosen by view id, and any id other than the three listed gets the beta text.
     * The dialog title is the current text minus its last character: for example "Sharpe:" becomes
     * "Sharpe". An empty title would throw, because the substring end index would be -1.
     */
    private fun attachTitleInfo(titleTextView: TextView) {
        val msg = when (titleTextView.id) {
            R.id.tvMaxBackTitle -> getString(R.string.max_back)
            R.id.tvShapeTitle -> getString(R.string.sharpe_ratio)
            R.id.tvWaveTitle -> getString(R.string.volatility)
            else -> getString(R.string.beta)
        }
        val dialogTitle = titleTextView.text.toString().let {
            it.substring(0, it.length - 1)
        }
        // A placeholder character is appended, and TitleIconSpan covers exactly that one
        // character. For a 5-character title, the span runs from 5 to 6 in the new 6-character
        // string, so the icon is drawn after the title.
        SpannableString(titleTextView.text.toString() + "a").apply {
            setSpan(
                TitleIconSpan(
                    this@StrategyNewDetailActivity,
                    R.drawable.strategy_title_info,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2f,
                        resources.displayMetrics
                    ).toInt()
                ),
                titleTextView.text.toString().length,
                titleTextView.text.toString().length + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }.also {
            titleTextView.text = it
        }
        // Called once per title from bindTitleHelpers; dialogTitle and msg are captured at that
        // point, so later changes to the title text do not reach the dialog.
        titleTextView.setOnClickListener {
            moreInfoDialog.apply {
                setDialogTitle(dialogTitle)
                setDialogMessage(msg)
                showWithId(1)
            }
        }
    }

    /**
     * On every scroll event, compares the window y positions of the current-holdings title and the
     * today/history block with clTitle's bottom. From that it toggles the pinned header copies
     * (llCurrentTitlesTop, llAdjustmentsTitleTop) and slides llTop. The two location arrays are
     * reused across events.
     */
    private fun bindScrollListener() {
        val loc1 = IntArray(2)
        val loc2 = IntArray(2)
        // Created on the main thread during onCreate, so the posted resets run on the UI thread.
        val handler: Handler = Handler()
        scrollView.setScrollViewListener(object : ScrollChangeListener {
            override fun onScrollChanged(
                scrollView: ObservableScrollView?,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                findViewById<TextView>(R.id.tvCurrentHoldTitle).getLocationInWindow(loc1)
                val loc1Int = loc1[1]

                findViewById<LinearLayout>(R.id.llTodayHistory).getLocationInWindow(loc2)
                val loc2Int = loc2[1]

                // Once the current-holdings title reaches the bottom of the title bar, its pinned
                // copy is shown. Otherwise the copy is hidden, and llTop's offset is reset about
                // 16 ms later, after this callback returns.
                if (loc1Int <= findViewById<ConstraintLayout>(R.id.clTitle).bottom) {
                    findViewById<LinearLayout>(R.id.llCurrentTitlesTop).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.llCurrentTitlesTop).visibility = View.GONE
                    handler.postDelayed({
                        findViewById<LinearLayout>(R.id.llTop).translationY = 0F
                    }, 16)

                }

                // The threshold is clTitle.bottom plus the heights of the holdings title and its
                // column headers. For example, with bottom 200, title 50 and headers 40, the
                // threshold is 290. If llTodayHistory sits at y=260, the adjustments header is
                // pinned, and because 260 > 200, llTop moves by 260-200-50-40 = -30 px, so the
                // next section pushes the pinned holdings header up.
                if (loc2Int <= findViewById<ConstraintLayout>(R.id.clTitle).bottom + findViewById<TextView>(
                        R.id.tvCurrentHoldTitle
                    ).measuredHeight + findViewById<View>(R.id.llCurrentTitles).measuredHeight
                ) {
                    findViewById<LinearLayout>(R.id.llAdjustmentsTitleTop).visibility =
                        View.VISIBLE

                    // When the today/history block itself reaches the title bar, the holdings
                    // header is hidden and llTop's offset goes back to 0.
                    if (loc2[1] <= findViewById<ConstraintLayout>(R.id.clTitle).bottom) {
                        findViewById<LinearLayout>(R.id.llCurrentTitlesTop).visibility = View.GONE
                        handler.postDelayed({
                            findViewById<LinearLayout>(R.id.llTop).translationY = 0F
                        }, 16)
                    } else {
                        findViewById<LinearLayout>(R.id.llTop).translationY =
                            (loc2[1] - findViewById<ConstraintLayout>(R.id.clTitle).bottom - findViewById<TextView>(
                                R.id.tvCurrentHoldTitle
                            ).measuredHeight - findViewById<View>(R.id.llCurrentTitles).measuredHeight).toFloat()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llAdjustmentsTitleTop).visibility = View.GONE
                    handler.postDelayed({
                        findViewById<LinearLayout>(R.id.llTop).translationY = 0F
                    }, 16)
                }
            }
        })
    }

    override fun refreshData2() {
        refreshData()
    }

    /**
     * Starts two independent requests whose responses can arrive in either order; each one updates
     * only its own views.
     */
    override fun refreshData() {
        loadStrategyDetail()
        loadBuyDate()
    }

    /**
     * Refreshing here means that coming back from the payment, web or risk pages reloads the
     * purchase and risk state.
     */
    override fun onResume() {
        super.onResume()

        refreshData()
    }

    /**
     * Request 703 with action quantbuy; its message goes into tvBuyDate. Whether that view is
     * visible is decided separately by bindCurrentHoldings. No error callback is passed.
     */
    private fun loadBuyDate() {
        val data = ArrayList<KeyValueData>().apply {
            add(KeyValueData("action", "quantbuy"))
            add(KeyValueData("usertoken", UserManager.userToken()))
            add(KeyValueData("courseid", courseId.toString()))
        }
        mDisposables.add(
            NetworkRequest.request(
                703, data,
                StrategyServicePhoneBean::class.java,
                object : NetworkRequest.ResultCallback<StrategyServicePhoneBean> {
                    override fun onResult(data: StrategyServicePhoneBean) {
                        findViewById<TextView>(R.id.tvBuyDate).text = data.message
                    }

                })
        )
    }

    /**
     * The response arrives as a raw String and is parsed with a TypeToken, because the generic
     * BaseStrategyBean type needs its type argument at runtime. On success the first pass of
     * binding runs before the loading dialog closes. On error only finishLoad and dismiss run, so
     * the earlier content stays.
     */
    private fun loadStrategyDetail() {
        val data = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken", UserManager.userToken()))
            add(KeyValueData("strategyId", strategyId.toString()))
            add(KeyValueData("courseId", courseId.toString()))
        }

        mDisposables.add(
            NetworkRequest.request(
                912, data,
                object : NetworkRequest.ResultCallback<String> {
                    override fun onResult(data: String) {
                        val response = JsonUtils.getInstance().fromJson<BaseStrategyBean<StrategyDetailPageBean>>(
                            data,
                            object : TypeToken<BaseStrategyBean<StrategyDetailPageBean>>() {}.type
                        )
                        // bindActions must come before loadRiskCheck, because bindPage, reached
                        // from the risk check, uses the listeners that bindActions assigns.
                        bindActions(response.data)
                        loadRiskCheck(response.data)
                        loadingDialog.dismiss()
                    }
                },
                object : NetworkRequest.ErrorCallback {
                    override fun onError(error: Throwable?) {
                        finishLoad()
                        error?.printStackTrace()
                        loadingDialog.dismiss()
                    }
                }
            )
        )
    }

    /**
     * The listeners are rebuilt on every refresh, so each one captures the latest strategyPage.
     * Binding the header before the charts matters, because bindYieldCharts reads the title text
     * that bindStrategyHeader sets.
     */
    private fun bindActions(strategyPage: StrategyDetailPageBean) {
        // For logged-in users, pays for payCourseId. Only callback status 0 goes on to post
        // state=1 with the strategy id to request 913, and the page refreshes only when the parsed
        // data is true. Any other status does nothing here.
        onSubListener = View.OnClickListener {
            if (!UserManager.needLogin(this)) {
                PayManager.pay(
                    this,
                    strategyPage.strategyDetail.payCourseId,
                    object : PayResultCallBack {
                        override fun onResult(status: Int, result: Any?) {
                            if (status == 0) {
                                val params = HashMap<String, Any>()
                                params["state"] = 1
                                params["strategyId"] = strategyId
                                params["usertoken"] = UserManager.userToken()
                                val data = arrayListOf(
                                    KeyValueData("jsonStringBody", Gson().toJson(params))
                                )
                                mDisposables.add(
                                    NetworkRequest.request(true, false, 913, data,
                                        object : NetworkRequest.ResultCallback<String> {
                                            override fun onResult(data: String) {
                                                val bean = Gson().fromJson<BaseStrategyBean<Boolean>>(
                                                    data, object : TypeToken<BaseStrategyBean<Boolean>>(){}.type
                                                )
                                                if (bean.data) {
                                                    refreshData()
                                                }
                                            }
                                        })
                                )
                            }
                        }
                    })
            }
        }
        // Returns early when needLogin is true. When verifyKH is 1, it shows registerDialog with
        // server-supplied text; otherwise it opens the strategy's payUrl in WebActivity with
        // requestID -1.
        onUnlockListener = View.OnClickListener {
            if (UserManager.needLogin(this)) {
                return@OnClickListener
            }
            if (strategyPage.verifyKH == 1) {
                registerDialog.apply {
                    setDialogTitle(strategyPage.khText)
                    setConfirmButtonText(strategyPage.khBtnText)
                    setOnConfirmClickListener {
                        // The client IP and cid are appended with "&", so secKhUrl must already
                        // carry a query string.
                        val khUrl = strategyPage.secKhUrl + "&cip=${DeviceIdUtils.getClientIp()}&cid=${ScreenSize.cid}"
                        val intent =
                            Intent(this@StrategyNewDetailActivity, X5WebViewActivity::class.java)
                        intent.putExtra("url", khUrl)
                        // Started with request code 1000; when the user comes back, onResume
                        // reloads the page.
                        startActivityForResult(intent, 1000)
                    }
                    showWithId(1)
                }
            } else {
                val reqContext = ActivityRequestContext()
                reqContext.requestID = -1
                reqContext.url = strategyPage.strategyDetail.payUrl
                moveNextActivity(WebActivity::class.java, reqContext)
            }
        }
        bindStrategyHeader(strategyPage)
        bindBackTest(strategyPage.backTest)
        bindYieldCharts(strategyPage)
    }

    /**
     * Runs only after the risk check passes or is not needed, so the holdings stay unbound while a
     * risk or login dialog is blocking.
     */
    private fun bindPage(strategyPage: StrategyDetailPageBean) {
        bindCurrentHoldings(strategyPage)
        bindHistoryToggle(strategyPage)
        bindServicePhones(strategyPage)
        finishLoad()
        if (jump) {
            jump = false
            // Waits 500 ms so the freshly bound lists can lay out before llTodayHistory's top
            // offset is used as the scroll distance.
            Handler().postDelayed({
                scrollView.smoothScrollBy(0, findViewById<LinearLayout>(R.id.llTodayHistory).top)
            }, 500)
        }
    }

    /**
     * The call buttons read the number back from the TextViews at click time and trim it, so they
     * dial whatever the last refresh wrote.
     */
    private fun bindServicePhones(strategyPage: StrategyDetailPageBean) {
        findViewById<TextView>(R.id.tvPhoneService).text = strategyPage.serviceTel
        findViewById<TextView>(R.id.tvPhoneSupervise).text = strategyPage.riskTel
        findViewById<TextView>(R.id.tvTips).text = strategyPage.bottomRiskTip

        findViewById<ImageView>(R.id.ivPhoneService).setOnClickListener {
            StringUtils.callPhone(
                this,
                findViewById<TextView>(R.id.tvPhoneService).text.toString().trim()
            )
        }

        findViewById<ImageView>(R.id.ivPhoneSupervise).setOnClickListener {
            StringUtils.callPhone(
                this,
                findViewById<TextView>(R.id.tvPhoneSupervise).text.toString().trim()
            )
        }

    }

    /**
     * The chart title is built from tvTitle, which bindStrategyHeader has already filled. A null
     * or empty all-months curve shows the empty view instead of the chart.
     */
    private fun bindYieldCharts(strategyPage: StrategyDetailPageBean) {
        findViewById<TextView>(R.id.tvCharTitle).text =
            "${findViewById<TextView>(R.id.tvTitle).text}策略"
        if (strategyPage.yieldCurveAllMonth == null || strategyPage.yieldCurveAllMonth.isEmpty()) {
            findViewById<TextView>(R.id.ivEmpty).visibility = View.VISIBLE
            findViewById<LinesChartView>(R.id.lcvData).visibility = View.GONE
        } else {
            findViewById<LinesChartView>(R.id.lcvData).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ivEmpty).visibility = View.GONE

            findViewById<LinesChartView>(R.id.lcvData).setData(strategyPage.yieldCurveAllMonth)
        }
        // Each tab child gets a listener that enables every tab and then disables the clicked one,
        // so the disabled state marks the selection. Indexes 0 to 3 map to the 1, 3, 6 and 12
        // month curves, and any further child maps to all months.
        for (i in 0 until findViewById<LinearLayout>(R.id.llCharts).childCount) {
            findViewById<LinearLayout>(R.id.llCharts).getChildAt(i).setOnClickListener { view ->
                for (index in 0 until findViewById<LinearLayout>(R.id.llCharts).childCount) {
                    findViewById<LinearLayout>(R.id.llCharts).getChildAt(index).isEnabled = true
                }
                view.isEnabled = false
                findViewById<LinesChartView>(R.id.lcvData).setData(
                    when (i) {
                        0 -> strategyPage.yieldCurveAMonth
                        1 -> strategyPage.yieldCurve3Month
                        2 -> strategyPage.yieldCurve6Month
                        3 -> strategyPage.yieldCurve12Month
                        else -> strategyPage.yieldCurveAllMonth
                    }
                )
            }
        }

    }

    /**
     * There are two states. A logged-in user who has bought sees the holdings list or its empty
     * view, a renew label, and llRenew wired to onSubListener. Everyone else sees the lock overlay
     * and a subscribe label, both wired to onUnlockListener, and the buy date is hidden.
     */
    private fun bindCurrentHoldings(strategyPage: StrategyDetailPageBean) {
        // The same summary is written to the inline header and to its pinned copy that
        // bindScrollListener shows.
        findViewById<TextView>(R.id.tvCurrentHoldInfo).text =
            "(初始资金${strategyPage.initialCapital}，当前仓位：${strategyPage.totalPositionRatio})"
        findViewById<TextView>(R.id.tvCurrentHoldInfoTop).text =
            "(初始资金${strategyPage.initialCapital}，当前仓位：${strategyPage.totalPositionRatio})"

        findViewById<ImageView>(R.id.ivCurrentHoldNext).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.ivCurrentHoldNextTop).visibility = View.INVISIBLE

        if (UserManager.isLogin() && strategyPage.isBuy) {
            findViewById<TextView>(R.id.tvCurrentEmpty).text = "当前暂无持仓计划"
            if (strategyPage.holdPositionsPage) {
                findViewById<ImageView>(R.id.ivCurrentHoldNext).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ivCurrentHoldNextTop).visibility = View.INVISIBLE
                View.OnClickListener {
                    StrategyMoreDataListActivity.start(
                        this,
                        findViewById<TextView>(R.id.tvCurrentHoldTitle).text.toString(),
                        0,
                        strategyId,
                        courseId
                    )
                }.apply {
                    findViewById<ImageView>(R.id.ivCurrentHoldNext).setOnClickListener(this)
                    findViewById<ImageView>(R.id.ivCurrentHoldNextTop).setOnClickListener(this)
                }
            } else {
                findViewById<ImageView>(R.id.ivCurrentHoldNext).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ivCurrentHoldNextTop).visibility = View.INVISIBLE
            }
            // The list is refilled in place because StrategyCurrentAdapter holds this same list
            // object.
            currentPositions.clear()
            currentPositions.addAll(strategyPage.holdPositions)
            if (currentPositions.isEmpty()) {
                findViewById<RecyclerView>(R.id.rvCurrent).visibility = View.INVISIBLE
                findViewById<View>(R.id.currentLock).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.rlCurrentEmpty).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.rvCurrent).visibility = View.VISIBLE
                findViewById<View>(R.id.currentLock).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.rlCurrentEmpty).visibility = View.INVISIBLE
            }
            // INVISIBLE is used rather than GONE for the list and the lock, so the section keeps
            // its height whichever view is showing.
            findViewById<RecyclerView>(R.id.rvCurrent).adapter?.notifyDataSetChanged()

            findViewById<TextView>(R.id.tvBuyDate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuy).text = "立即续费"
            // The lambda reads onSubListener at click time, so a later refresh that replaces the
            // listener takes effect without rebinding.
            findViewById<LinearLayout>(R.id.llRenew).setOnClickListener { onSubListener.onClick(it) }
        } else {
            findViewById<RecyclerView>(R.id.rvCurrent).visibility = View.INVISIBLE
            findViewById<View>(R.id.currentLock).visibility = View.VISIBLE
            findViewById<View>(R.id.currentLock).setOnClickListener(onUnlockListener)
            findViewById<RelativeLayout>(R.id.rlCurrentEmpty).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.tvBuyDate).visibility = View.GONE
            findViewById<TextView>(R.id.tvBuy).text = "立即订阅"
            findViewById<LinearLayout>(R.id.llRenew).setOnClickListener { onUnlockListener.onClick(it) }
        }
    }

    /**
     * Fills the list for the current holdMode, so a refresh keeps the tab the user chose. It then
     * installs one listener per tab on both the inline and the pinned titles, keeping the two
     * copies in step.
     */
    private fun bindHistoryToggle(strategyPage: StrategyDetailPageBean) {
        historyPositions.clear()
        if (holdMode == 0) historyPositions.addAll(strategyPage.todayWarehouseAdjustment)
        else historyPositions.addAll(strategyPage.warehouseAdjustment)
        findViewById<TextView>(R.id.tvHistoryEmpty).text = "当前暂无调仓计划"
        refreshHistoryEmptyState()
        refreshHistoryAdapter(strategyPage)
        // Clicking the today tab passes false for the today titles (bold, not clickable) and true
        // for the history titles. It then loads todayWarehouseAdjustment, shows the operation
        // column, and switches the adapter to short time mode.
        val listener = View.OnClickListener {
            setTabHighlight(false, findViewById<TextView>(R.id.tvTodayHoldTitle))
            setTabHighlight(false, findViewById<TextView>(R.id.tvTodayHoldTitleTop))

            setTabHighlight(true, findViewById<TextView>(R.id.tvHistoryHoldTitle))
            setTabHighlight(true, findViewById<TextView>(R.id.tvHistoryHoldTitleTop))
            historyPositions.clear()
            historyPositions.addAll(strategyPage.todayWarehouseAdjustment)
            findViewById<View>(R.id.llAdjustmentsTitle).findViewById<TextView>(R.id.tvOperation).visibility =
                View.VISIBLE
            findViewById<View>(R.id.llAdjustmentsTitleTopMenu).findViewById<TextView>(R.id.tvOperation).visibility =
                View.VISIBLE
            historyAdapter?.setShortTimeMode(true)
            holdMode = 0
            refreshHistoryEmptyState()
            refreshHistoryAdapter(strategyPage)
        }
        findViewById<TextView>(R.id.tvTodayHoldTitle).setOnClickListener(listener)
        findViewById<TextView>(R.id.tvTodayHoldTitleTop).setOnClickListener(listener)

        // This is the mirror of the today listener: it loads warehouseAdjustment, hides the
        // operation column, turns short time mode off, and sets holdMode to 1, which
        // refreshHistoryAdapter needs for the footer.
        val listener1 = View.OnClickListener {
            setTabHighlight(true, findViewById<TextView>(R.id.tvTodayHoldTitle))
            setTabHighlight(true, findViewById<TextView>(R.id.tvTodayHoldTitleTop))

            setTabHighlight(false, findViewById<TextView>(R.id.tvHistoryHoldTitle))
            setTabHighlight(false, findViewById<TextView>(R.id.tvHistoryHoldTitleTop))
            historyPositions.clear()
            historyPositions.addAll(strategyPage.warehouseAdjustment)
            findViewById<View>(R.id.llAdjustmentsTitle).findViewById<TextView>(R.id.tvOperation).visibility =
                View.GONE
            findViewById<View>(R.id.llAdjustmentsTitleTopMenu).findViewById<TextView>(R.id.tvOperation).visibility =
                View.GONE
            historyAdapter?.setShortTimeMode(false)
            holdMode = 1
            refreshHistoryEmptyState()
            refreshHistoryAdapter(strategyPage)
        }
        findViewById<TextView>(R.id.tvHistoryHoldTitle).setOnClickListener(listener1)
        findViewById<TextView>(R.id.tvHistoryHoldTitleTop).setOnClickListener(listener1)
    }

    /**
     * Passing true makes the title clickable, NC3, 14sp and normal weight; passing false makes it
     * non-clickable, NC1, 16sp and bold. So the active tab is the one passed false, and it cannot
     * be clicked again.
     */
    private fun setTabHighlight(isSelected: Boolean, textView: TextView) {
        textView.isClickable = isSelected
        if (isSelected) {
            textView.setTextColor(ActivityCompat.getColor(this, R.color.NC3))
            textView.textSize = 14F
            textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            textView.setTextColor(ActivityCompat.getColor(this, R.color.NC1))
            textView.textSize = 16F
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * The list becomes INVISIBLE rather than GONE, so the empty view takes over without the
     * section collapsing.
     */
    private fun refreshHistoryEmptyState() {
        if (historyPositions.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rvHistory).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlHistoryEmpty).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rvHistory).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rlHistoryEmpty).visibility = View.VISIBLE
        }
    }

    /**
     * Existing footers are removed first, so repeated refreshes or tab switches never stack
     * several footers. The "all records" footer is added only in mode 1 and only when transferPage
     * is true.
     */
    private fun refreshHistoryAdapter(strategyPage: StrategyDetailPageBean) {
        historyAdapter?.removeAllFooterView()

        if (holdMode == 1 && strategyPage.transferPage) {
            val footerView =
                LayoutInflater.from(this).inflate(R.layout.item_strategy_history_footer, null)
            footerView.setOnClickListener {
                StrategyAllRecordActivity.start(this, holdMode, strategyId.toString(), courseId.toString())
            }
            historyAdapter?.addFooterView(footerView)
        }
        historyAdapter?.notifyDataSetChanged()
    }

    /**
     * When isTestFlag is not 1, the drawables are cleared explicitly, so a refresh removes an icon
     * left over from an earlier response.
     */
    private fun bindStrategyHeader(strategyPage: StrategyDetailPageBean) {
        strategyPage.strategyDetail.apply {
            findViewById<TextView>(R.id.tvTitle).text = strategyName
            if (strategyPage.isTestFlag == 1) {
                findViewById<TextView>(R.id.tvTitle).setCompoundDrawables(
                    null,
                    null,
                    strategyTest,
                    null
                )
            } else {
                findViewById<TextView>(R.id.tvTitle).setCompoundDrawables(null, null, null, null)
            }

            findViewById<TextView>(R.id.tvMessage).text = description
            bindTags(tags)
        }
    }

    /**
     * Only the four return figures are colored through priceColor; the drawdown, volatility,
     * Sharpe and beta values keep the layout's color.
     */
    private fun bindBackTest(backTestBean: BackTestBean) {
        findViewById<AutofitTextView>(R.id.tvTotalYield).text = backTestBean.totalRevenue
        findViewById<AutofitTextView>(R.id.tvTotalYield).setTextColor(priceColor(backTestBean.totalRevenue))

        findViewById<AutofitTextView>(R.id.tvYearYield).text = backTestBean.annualizedIncome
        findViewById<AutofitTextView>(R.id.tvYearYield).setTextColor(priceColor(backTestBean.annualizedIncome))

        findViewById<AutofitTextView>(R.id.tvProfit3).text = backTestBean.last3IncomeRatio
        findViewById<AutofitTextView>(R.id.tvProfit3).setTextColor(priceColor(backTestBean.last3IncomeRatio))

        findViewById<AutofitTextView>(R.id.tvProfit6).text = backTestBean.last6IncomeRatio
        findViewById<AutofitTextView>(R.id.tvProfit6).setTextColor(priceColor(backTestBean.last6IncomeRatio))

        findViewById<AutofitTextView>(R.id.tvMaxBack).text = backTestBean.maximumFallback
        findViewById<AutofitTextView>(R.id.tvWave).text = backTestBean.volatility
        findViewById<AutofitTextView>(R.id.tvShape).text = backTestBean.sharpeRatio
        findViewById<AutofitTextView>(R.id.tvBeta).text = backTestBean.beta
    }

    /**
     * The container is emptied first so that refreshes do not duplicate tags. Each tag wraps its
     * text, fills the row height, and has a 6dp right margin converted to pixels for the current
     * density.
     */
    private fun bindTags(tags: List<String>) {
        findViewById<LinearLayout>(R.id.llTags).removeAllViews()
        tags.forEach {
            val tagView = TextView(this)
            tagView.gravity = Gravity.CENTER
            tagView.setBackgroundResource(R.drawable.shape_strategy_tag)
            tagView.setTextColor(Color.WHITE)
            tagView.text = it
            tagView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(
                    0,
                    0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics)
                        .toInt(),
                    0
                )
            }
            tagView.textSize = 11f
            findViewById<LinearLayout>(R.id.llTags).addView(tagView)
        }
    }

    /**
     * Besides the two lists, this wires the back button and a second scroll listener. That
     * listener shows the strategy name in the top bar once the bottom of tvTitle reaches the
     * bottom of the title bar, and the default heading otherwise.
     */
    private fun setupRecyclerViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rvCurrent).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvCurrent).adapter =
            StrategyCurrentAdapter(currentPositions)
        findViewById<RecyclerView>(R.id.rvHistory).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The ids are copied into the adapter as strings here, which is why onCreate must read the
        // intent first.
        historyAdapter = StrategyHistoryAdapter(historyPositions).apply {
            setCourseId(courseId.toString())
            setStrategyId(strategyId.toString())
        }
        findViewById<RecyclerView>(R.id.rvHistory).adapter = historyAdapter
        val loc = IntArray(2)
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            findViewById<TextView>(R.id.tvTitle).getLocationInWindow(loc)
            val loc1 = loc[1]

            // Example: if tvTitle is at y=150 with height 40, its bottom is 190, which is at most
            // a clTitle bottom of 200, so the name moves to the top bar.
            if (loc1 + findViewById<TextView>(R.id.tvTitle).measuredHeight <= findViewById<ConstraintLayout>(
                    R.id.clTitle
                ).bottom
            ) {
                findViewById<TextView>(R.id.tvTopTitle).text =
                    findViewById<TextView>(R.id.tvTitle).text
            } else {
                findViewById<TextView>(R.id.tvTopTitle).text = "策略详情"
            }
        })
    }

    /**
     * Request 952. On a successful response the agreement dialog is shown, unless it is already
     * showing. The fragment is created once and reused, with this activity as its close listener,
     * and the loading dialog is dismissed before it appears.
     */
    private fun loadAgreement(courseId: String) {
        ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken", UserManager.userToken()))
            add(KeyValueData("courseId", courseId))
        }.also { list ->
            mDisposables!!.add(
                NetworkRequest.request(952, list, AgreementQuantBean::class.java, object : NetworkRequest.ResultCallback<AgreementQuantBean> {
                    override fun onResult(data: AgreementQuantBean) {
                        if (data.success && data.success) {
                            if (agreementDialog != null && agreementDialog?.dialog?.isShowing == true) {
                                return
                            }
                            if (agreementDialog == null) {
                                agreementDialog = AgreementDialogFragment.newInstance(data)
                                agreementDialog?.setOnCloseListener(this@StrategyNewDetailActivity)
                            }
                            loadingDialog.dismiss()
                            agreementDialog?.show(supportFragmentManager, "agreementdialog")
                        }

                    }
                })
            )
        }
    }

    /**
     * Only logged-in users who have bought are checked; anyone else goes straight to bindPage. The
     * request sends the broker id from TradeHuaxinManager under custcode. No error callback is
     * passed, so bindPage runs only from inside a successful response.
     */
    private fun loadRiskCheck(holdingDetail: StrategyDetailPageBean) {
        if (UserManager.isLogin() && holdingDetail.isBuy) {
            ArrayList<KeyValueData>().apply {
                add(KeyValueData("action", "loadquantrisk"))
                add(KeyValueData("usertoken", UserManager.userToken()))
                add(KeyValueData("courseid", strategyId.toString()))
                add(KeyValueData("custcode", TradeHuaxinManager.getTradeHxBrokerId()))
            }.also {
                mDisposables.addAll(
                    *arrayOf(NetworkRequest.request(960, it, StrategyRiskBean::class.java, object : NetworkRequest.ResultCallback<StrategyRiskBean> {
                        override fun onResult(data: StrategyRiskBean) {
                            // When riskCheck is 1, the dialog text is prepared first; cancelling
                            // the dialog finishes the page. The alert type then decides which
                            // button is shown, and only an unmatched type falls through to
                            // bindPage.
                            if (data.riskCheck == 1) {
                                if (riskDialog == null) {
                                    riskDialog = StrategyRiskDialogFragment.create()
                                }
                                riskDialog?.apply {
                                    setTitle(buildRiskAlertText(data))
                                    setAgreement(buildReadTipText(data))
                                    setOnCancelListener {
                                        finish()
                                    }
                                }
                                // A non-zero alert type with no broker id shows the login dialog
                                // instead. Closing it finishes the page, and the return skips both
                                // the risk dialog and bindPage.
                                if (data.alertType != 0 && TextUtils.isEmpty(TradeHuaxinManager.getTradeHxBrokerId())) {
                                    ToHuaXinLoginDialogFragment.create().apply {
                                        setCloseListener(object: ToHuaXinLoginDialogFragment.CloseListener {
                                            override fun onClose() {
                                                finish()
                                            }
                                        })
                                    }.show(supportFragmentManager, "login")
                                    return
                                }
                                when (data.alertType) {
                                    // Types 1 and 2 offer a re-assessment that opens riskUrl in
                                    // WebActivity; the page reloads on onResume when the user
                                    // comes back.
                                    1, 2 -> {
                                        riskDialog?.apply {
                                            setConfirmText("重新评估")
                                            setOnConfirmListener {
                                                val reqContext = ActivityRequestContext()
                                                reqContext.title = "风险评估"
                                                reqContext.url = data.riskUrl
                                                moveNextActivity(WebActivity::class.java, reqContext)
                                            }
                                        }
                                        riskDialog?.show(supportFragmentManager, "")
                                    }
                                    3 -> {
                                        riskDialog?.apply {
                                            setConfirmText("确定")
                                            setOnConfirmListener {
                                                // The risk type is posted and refreshData runs once
                                                // this response arrives.
                                                postRiskType(data.userRiskType.toString())
                                            }
                                        }
                                        riskDialog?.show(supportFragmentManager, "")
                                    }
                                    else -> {
                                        // Any alert type other than 1, 2 and 3 shows no dialog and
                                        // binds the page directly.
                                        bindPage(holdingDetail)
                                    }
                                }
                            } else {
                                bindPage(holdingDetail)
                            }
                        }
                    }))
                )
            }
        } else {
            bindPage(holdingDetail)
        }
    }

    /**
     * Uses the same request code 960 as the risk check, told apart by action setquantrisk. Both
     * success and failure call refreshData, which reruns the detail request and the risk check.
     */
    private fun postRiskType(riskType: String) {
        ArrayList<KeyValueData>().apply {
            add(KeyValueData("action", "setquantrisk"))
            add(KeyValueData("usertoken", UserManager.userToken()))
            add(KeyValueData("courseid", strategyId.toString()))
            add(KeyValueData("risktype", riskType))
        }.also {
            mDisposables.addAll(
                *arrayOf(NetworkRequest.request(960, it, object : NetworkRequest.ResultCallback<String> {
                    override fun onResult(data: String) {
                        DebugLog.debug("abcde", data)
                        refreshData()
                    }
                }, NetworkRequest.ErrorCallback { refreshData() }))
            )
        }
    }

    /**
     * Colors userRiskString and priskTypeString, each widened by one character on both sides. For
     * example, in "X [A] Y" with "A" at index 3, the span runs from 2 to 5 and covers "[A]". A
     * string that is missing or at index 0 gives a negative start; setSpan then throws, the catch
     * skips the remaining span, and the partly colored text is still returned.
     */
    private fun buildRiskAlertText(data: StrategyRiskBean): SpannableString? {
        if (data.alertMessage == null) return null
        val spannableString = SpannableString(data.alertMessage)
        try {
            spannableString.setSpan(
                ForegroundColorSpan(ActivityCompat.getColor(this, R.color.C12)),
                data.alertMessage.indexOf(data.userRiskString) - 1,
                data.alertMessage.indexOf(data.userRiskString) + data.userRiskString.length + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ActivityCompat.getColor(this, R.color.C12)),
                data.alertMessage.indexOf(data.priskTypeString) - 1,
                data.alertMessage.indexOf(data.priskTypeString) + data.priskTypeString.length + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString

    }

    /**
     * For each RiskItem that has both a text and a url, only the first occurrence of readText in
     * readTip becomes clickable. Items whose text is not found are skipped, and an exception stops
     * the remaining items while the text built so far is still returned.
     */
    private fun buildReadTipText(data: StrategyRiskBean): SpannableString? {
        if (data.readTip == null) return null
        val spannableString = SpannableString(data.readTip)
        try {
            data.rl.RiskItems.forEach { riskUrlBean ->
                if (!TextUtils.isEmpty(riskUrlBean.readText) && !TextUtils.isEmpty(riskUrlBean.readUrl)) {
                    val start = data.readTip.indexOf(riskUrlBean.readText)
                    if (start != -1) {
                        spannableString.setSpan(
                            ListenerClickableSpan(View.OnClickListener {
                                openRiskUrl(riskUrlBean)
                            }),
                            start, start + riskUrlBean.readText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

    private fun openRiskUrl(data: RiskUrlBean) {
        val reqContext = ActivityRequestContext()
        reqContext.title = data.readText
        reqContext.url = data.readUrl
        moveNextActivity(WebActivity::class.java, reqContext)
    }

    /**
     * Called by AgreementDialogFragment when it closes; leaving the agreement unaccepted ends this
     * page.
     */
    override fun onClose() {
        finish()
    }

    /**
     * A ClickableSpan that forwards clicks to the wrapped listener after clearing the clicked
     * view's background to transparent. updateDrawState keeps the default link styling from super
     * and then overrides the color with a fixed ARGB int.
     */
    class ListenerClickableSpan(private val listener: View.OnClickListener) : ClickableSpan(),View.OnClickListener{
        override fun onClick(view: View) {
            view.setBackgroundColor(Color.TRANSPARENT)
            listener.onClick(view)
        }

        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = -0xb6700e
            paint.isUnderlineText = false // 去掉下划线
        }
    }
}
