/*
 * Shows one strategy's details in a single list: a header with name, earnings and run state, one
 * row per trade-plan stock, and a footer with capital figures and help links. refreshData posts
 * request 875 and, on success, bindDetails fills the views, replaces the rows and copies
 * robotRunState into state. The header's more button leads through a popup to request 881 for
 * holdingCount, then a confirmation dialog, then a password dialog. Only a verified password sends
 * toggleState (876) or updateState (878), and each reloads on success. initRecyclerView must run
 * before the header and footer are bound, since it creates those views.
 */
package com.talrevel.stock.robotassistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotBaseData
import com.talrevel.stock.data.entity.kotlinData.RobotDetailsData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.robotassistant.dialogfragment.PasswordDialogFragment
import com.talrevel.stock.robotassistant.dialogfragment.StrategyDetialsPopWindow
import com.talrevel.stock.tool.ClipboardTool
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotterknife.bindView

/**
 * The kotterknife bindView fields below look up their views lazily on first access, so they can be
 * used only after setLayout has set the content view.
 */
class StrategyDetailsActivity : SystemBasicSubActivity() {

    /*界面变量*/
    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)
    private val recyclerView by bindView<RecyclerView>(com.talrevel.stock.app2.R.id.recyclerView)
    /**
     * Backing list handed to StockAdapter at construction; later loads replace the rows through
     * setNewData in bindDetails.
     */
    private val stocks = ArrayList<RobotDetailsData.Stock>()
    /**
     * Assigned in initRecyclerView; reading it or footerView before that throws
     * UninitializedPropertyAccessException, since both are lateinit.
     */
    private lateinit var headerView : View

    /**
     * Header and footer widgets stay null until bindHeaderViews and bindFooterViews run, hence the
     * safe calls throughout.
     */
    private var moreOperateView : ImageView? = null
    private var strategyNameView: TextView? = null
    private var statusView: TextView? = null
    private var workStatusView: ImageView? = null
    private var incomeRateView: TextView? = null
    private var tradeEarningView: TextView? = null
    private var tradeEarningRateView: TextView? = null
    private var updateTimeView: TextView? = null
    private lateinit var footerView: View
    private var minValueView: TextView? = null
    private var avaliableMoneyView: TextView? = null
    private var warnTipsView: TextView? = null
    private var helpUseView: TextView? = null
    private var helpQuestionView: TextView? = null
    private var helpCustomerView: TextView? = null
    private var avaliableMoneyTipView: TextView? = null

    /*数据变量*/
    private var stockAdapter : StockAdapter? = null
    private var emptyView : View? = null
    /**
     * Last successful response of refreshData; null until the first one, so trade-record launches
     * fall back to an empty strategy id.
     */
    private var details : RobotDetailsData? = null
    /**
     * Becomes 0 when the response has no robotRunState. Value 4 skips the popup, 2 and 3 select
     * the resume texts and State 1 in toggleState, and 1 makes the delete path send
     * updateState(0).
     */
    private var state = 0
    /**
     * Set from request 881 just before a dialog opens. A value of 0 selects the longer resume
     * message and, after a successful toggle from state 2 or 3, the jump to AddStockActivity.
     */
    private var holdingCount = 0
    /**
     * Read from the intent in onCreate and sent as StrategyId in every request that takes
     * parameters.
     */
    private var strategyId = ""

    /**
     * No data is loaded here. onResume makes the first refreshData call, and the title button and
     * pull-to-refresh call it again later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = ""
        titleRefreshBtn.visibility = View.VISIBLE
        // Key matches the extra written by start in the companion object.
        strategyId = intent.getStringExtra("strategyId")
        // Order matters: initRecyclerView inflates headerView and footerView, which the two bind
        // calls then search for their child views.
        initRecyclerView()
        bindHeaderViews()
        bindFooterViews()
        titleRefreshBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                refreshData()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refreshData()
            }
        })
    }

    /**
     * Reloads each time the screen comes back to the foreground, including after returning from
     * the activities launched below; this is also the first load.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun setLayout() {
        setContentView(R.layout.robot_strategy_details)
    }

    /**
     * 初始化recyclerView
     */
    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        stockAdapter = StockAdapter()
        recyclerView.adapter = stockAdapter
        // Header and footer are inflated without a parent and handed to the adapter, which places
        // them around the stock rows.
        headerView = layoutInflater.inflate(R.layout.header_robot_strategydetails,null)
        footerView = layoutInflater.inflate(R.layout.footer_robot_strategydetails,null)
        // The empty view takes the list as parent for its layout params but is not attached; the
        // adapter shows it when there are no stocks.
        emptyView = layoutInflater.inflate(R.layout.ngw_half_list_empty,recyclerView,false)
        stockAdapter?.addHeaderView(headerView)
        stockAdapter?.addFooterView(footerView)
        stockAdapter?.emptyView = emptyView
        // Keeps the header and footer shown together with the empty view, so earnings and help
        // links stay visible for a strategy with no stocks.
        stockAdapter?.setHeaderFooterEmpty(true, true)
        // A 1 dp divider; see buildItemDecoration.
        recyclerView.addItemDecoration(buildItemDecoration(1))
        stockAdapter?.notifyDataSetChanged()
    }

    /**
     * 绑定头部控件
     */
    private fun bindHeaderViews() {
        // Ids value1, value2 and value3 end up holding the accumulated income rate, the trade
        // earning and the trade earning rate, as filled in bindDetails.
        moreOperateView = headerView.findViewById<ImageView>(R.id.moreOperateImg)
        updateTimeView = headerView.findViewById<TextView>(R.id.updateTime)
        incomeRateView = headerView.findViewById<TextView>(R.id.value1)
        tradeEarningView = headerView.findViewById<TextView>(R.id.value2)
        tradeEarningRateView = headerView.findViewById<TextView>(R.id.value3)
        statusView = headerView.findViewById<TextView>(R.id.status)
        workStatusView = headerView.findViewById<ImageView>(R.id.workStatusImg)
        strategyNameView = headerView.findViewById<TextView>(R.id.strategyRobotName)

        /*改变状态*/
        moreOperateView?.setOnClickListener {
            // Run state 4 has no popup: the button opens the trade record directly.
            if (state == 4) {
                TradeRecordActivity.launch(this, details?.data?.strategyId ?: "")
            } else {
                // A new popup is built on each tap and given the current state before it is bound.
                val popWindow = StrategyDetialsPopWindow(this)
                val viewLocation = IntArray(2)
                moreOperateView?.getLocationInWindow(viewLocation)
                popWindow.setStatus(state)
                // Anchors 29 dp left of and 27 raw pixels above the button's window position. For
                // example, a button at (300, 500) with dp2px(29) returning 87 gives (213, 473).
                popWindow.setPosition(viewLocation[0] - DensityUtil.dp2px(29), viewLocation[1] - 27)
                // Stop and delete both go through requestAuthorization, so their dialogs appear
                // only after request 881 answers.
                popWindow.bind(this, moreOperateView, true, moreOperateView?.width!!, object : StrategyDetialsPopWindow.PopWindowActionListener {
                    override fun updateAuthStockNum() {
                        TradePlanManageActivity.launch(this@StrategyDetailsActivity,strategyId)
                    }

                    override fun showPosition() {
                    }

                    // Type 0 leads to showStopDialog.
                    override fun stopStrategy() {
                        requestAuthorization(0)
                    }

                    override fun showTradeRecord() {
                        TradeRecordActivity.launch(this@StrategyDetailsActivity, details?.data?.strategyId ?: "")
                    }

                    // Type 1 leads to showResumeOrDeleteDialog, whose behaviour depends on state
                    // rather than on this being a delete.
                    override fun deleteStrategy() {
                        requestAuthorization(1)
                    }
                })
                popWindow.show()
            }
        }

    }

    /*请求授权信息后弹出对应的确认对话框*/
    private fun requestAuthorization(type : Int) {
        // Request 881 takes no parameters. Its result field is stored in holdingCount before the
        // dialog is chosen, because both dialogs read it. Types other than 0 and 1 store the count
        // and show nothing, and an error shows error_info as a toast.
        mDisposables.add(NetworkRequest.request(false, false, 881, null, false, RobotBaseData::class.java, { result ->
            result.apply {
                if (result.error_no == 0) {
                    holdingCount = result.data!!.result
                    if (type == 0) {
                        showStopDialog()
                    } else if (type == 1) {
                        showResumeOrDeleteDialog()
                    }
                } else {
                    ToastTool.showToast(result.error_info)
                }
            }
        },
        {
            it.stackTrace
        }))
    }

    /**
     * Confirmation step before toggleState. States 2 and 3 get one title with a message chosen by
     * holdingCount; every other state gets another title and message. Confirming opens the
     * password dialog, and only a verified password sends the request.
     */
    private fun showStopDialog() {
        val builder = CustomDialogFragment.Builder(this)
        val customDialogFragment = CustomDialogFragment.Factory.newInstance(ADLinkData(), builder)
        var title = ""
        var content = ""
        var ps = ""
        if (state == 2 || state == 3) {
            title = "\u662f\u5426\u6062\u590d\u8be5\u7b56\u7565\uff1f"
            // With no holdings the longer message is used; any other count repeats the title as
            // the message.
            if (holdingCount == 0) {
                content = "\u7b56\u7565\u6682\u505c\u540e\u5df2\u5bf9\u4e2a\u80a1\u8fdb\u884c\u5e73\u4ed3\u64cd\u4f5c\uff0c\u6062\u590d\u7b56\u7565\u9700\u5bf9\u6301\u4ed3\u4e2a\u80a1\u8fdb\u884c\u518d\u6b21\u6388\u6743\u3002"
            } else {
                content = "\u662f\u5426\u6062\u590d\u8be5\u7b56\u7565\uff1f"
            }
            ps = ""
        } else {
            title = "\u662f\u5426\u6682\u505c\u8be5\u7b56\u7565\uff1f"
            content = "\u7b56\u7565\u6682\u505c\u540e\uff0c\u53ef\u80fd\u5bfc\u81f4\u4e2a\u80a1\u7ed3\u679c\u6570\u91cf\u4e0e\u521d\u59cb\u6301\u4ed3\u6570\u91cf\u4e0d\u540c\uff0c\u4eca\u65e5\u4ea7\u751f\u7684\u591a\u4f59\u4efd\u989d\u5c06\u88ab\u7acb\u5373\u5e73\u4ed3\u3002"
            ps = ""
        }
        builder.title(title).content(content)
                .leftRightButtons("", ps)
                .leftBtnColor(R.color.NC12)
                .rightBtnColor(R.color.NC9)
                .leftBtnBackground(R.drawable.shape_red_edge1)
                .rightBtnBackground(R.drawable.shape_red)
                .buttonClickListener(object : CustomDialogFragment.ButtonClickListener{
                    override fun onLeftClick(dialog: CustomDialogFragment) {
                    }

                    override fun onRightClick(dialog: CustomDialogFragment) {
                        val passwordDialog = PasswordDialogFragment.newInstance()
                        passwordDialog.setCompleteCallback(object : PasswordDialogFragment.PasswordCompleteCallback{
                            override fun onPasswordVerified() {
                                this@StrategyDetailsActivity.hideIputKeyboard(this@StrategyDetailsActivity)
                                // Passes the current state so toggleState can restore it if the
                                // server rejects the change.
                                this@StrategyDetailsActivity.toggleState(state)
                            }
                        })
                        passwordDialog.show(this@StrategyDetailsActivity.supportFragmentManager, "password")
                    }
                })
        customDialogFragment.show(supportFragmentManager, "stopStrategy")
    }

    /**
     * Reached from the delete action. With state 1 it shows a resume title with no message and,
     * after verification, sends updateState(0). With any other state it shows the delete title and
     * message and sends updateState(1).
     */
    private fun showResumeOrDeleteDialog() {
        val builder = CustomDialogFragment.Builder(this)
        val customDialogFragment = CustomDialogFragment.Factory.newInstance(ADLinkData(), builder)
        var title = ""
        var content = ""
        var ps = ""
        if (state == 1) {
            title = "\u662f\u5426\u6062\u590d\u8be5\u7b56\u7565\uff1f"
            content = ""
            ps = ""
        } else {
            title = "\u662f\u5426\u5220\u9664\u8be5\u7b56\u7565\uff1f"
            content = "\u7b56\u7565\u5220\u9664\u786e\u8ba4\u540e\uff0c\u76d8\u4e2d\u9000\u51fa\u6240\u6709\u80a1\u7968\u7acb\u5373\u751f\u6548\uff0c\u76d8\u540e\u786e\u8ba4t+1\u65e5\u751f\u6548\u3002"
            ps = ""
        }
        builder.title(title).content(content)
                .leftRightButtons("", ps)
                .leftBtnColor(R.color.NC12)
                .rightBtnColor(R.color.NC9)
                .leftBtnBackground(R.drawable.shape_red_edge1)
                .rightBtnBackground(R.drawable.shape_red)
                .buttonClickListener(object : CustomDialogFragment.ButtonClickListener{
                    override fun onLeftClick(dialog: CustomDialogFragment) {
                    }

                    override fun onRightClick(dialog: CustomDialogFragment) {
                        val passwordDialog = PasswordDialogFragment.newInstance()
                        passwordDialog.setCompleteCallback(object : PasswordDialogFragment.PasswordCompleteCallback{
                            override fun onPasswordVerified() {
                                // state is read when the password is verified, not when the dialog
                                // opened, so a refresh that finishes in between changes which
                                // value is sent.
                                if (state == 1) {
                                    updateState(0)
                                } else {
                                    updateState(1)
                                }
                            }
                        })
                        passwordDialog.show(this@StrategyDetailsActivity.supportFragmentManager, "password")
                    }
                })
        customDialogFragment.show(supportFragmentManager, "stopStrategy")
    }

    /**
     * Sends request 878 with the token, the strategy id and the new value under the lowercase key
     * state, unlike the State key used by toggleState. Success reloads the whole screen; an error
     * shows error_info.
     */
    private fun updateState(newState:Int) {
        val params = ArrayList<KeyValueData>()
        val userToken = KeyValueData("StrategyToken", UserManager.getStrategyToken(this))
        params.add(userToken)
        params.add(KeyValueData("StrategyId", strategyId))
        params.add(KeyValueData("state",newState))
        mDisposables.add(NetworkRequest.request(true, false, 878, params, false, RobotBaseData::class.java, {result ->
            result.apply {
                if (result.error_no == 0) {
                    refreshData()
                } else {
                    ToastTool.showToast(result.error_info)
                }
            }
        },{
            it.stackTrace
        }))
    }

    /**
     * Sends request 876 with State 1 when the current state is 2 or 3 and 0 otherwise; e.g. state
     * 3 sends 1, while state 0 or 1 sends 0.
     */
    private fun toggleState(origState:Int) {
        val params = ArrayList<KeyValueData>()
        val net_state = when(state) {
            2, 3 -> {
                1
            }
            else -> {
                0
            }
        }
        params.add(KeyValueData("StrategyId", strategyId))
        val userToken = KeyValueData("StrategyToken", UserManager.getStrategyToken(this))
        params.add(userToken)
        params.add(KeyValueData("State",net_state))
        mDisposables.add(NetworkRequest.request(true, false, 876, params, false, RobotBaseData::class.java, { result ->
            if (result.error_no == 0) {
                // state still holds the last loaded value here, because refreshData below only
                // starts a new load.
                if (holdingCount == 0 && (state == 2 || state == 3)) {
                    AddStockActivity.startActivity(this, strategyId)
                }
                refreshData()
            } else {
                // Restores the value captured when the password was verified, then shows
                // error_info.
                state = origState
                ToastTool.showToast(result.error_info)
            }
        },
        {
            it.stackTrace
        }))
    }

    /**
     * 绑定底部控件
     */
    private fun bindFooterViews() {
        // The footer links get their targets from view tags set in bindDetails. Before the first
        // successful load those tags are null and taps do nothing.
        minValueView = footerView.findViewById<TextView>(R.id.minValue)
        avaliableMoneyView = footerView.findViewById<TextView>(R.id.avaliableMoney)
        warnTipsView = footerView.findViewById<TextView>(R.id.warnTips)
        helpUseView = footerView.findViewById<TextView>(R.id.help_use)
        helpQuestionView = footerView.findViewById<TextView>(R.id.help_question)
        helpCustomerView = footerView.findViewById<TextView>(R.id.help_customer)
        avaliableMoneyTipView = footerView.findViewById<TextView>(R.id.avaliableMoneyTip)

        avaliableMoneyTipView?.setOnClickListener {
            MoneyManagementActivity.launch(this@StrategyDetailsActivity,strategyId)
        }

        helpUseView?.setOnClickListener(ExplainLinkClickListener)
        helpQuestionView?.setOnClickListener(IssueLinkClickListener)
        // Copies the service phone from the tag to the clipboard. A null tag is ignored, and the
        // tag must be a String.
        helpCustomerView?.setOnClickListener { v ->
            val phone = v.tag
            if (phone != null) {
                ClipboardTool.copyText(this, phone as String)
            }
        }
    }

    /**
     * 构造分割线
     */
    private fun buildItemDecoration(height: Int): RecyclerView.ItemDecoration {
        // height is in dp and is converted with DensityUtil, like the 16 dp left padding, so a
        // call with 1 gives a 1 dp divider.
        return ItemDecorationBuilder(this)
                .setType(2)
                .setPaddingLeft(DensityUtil.dp2px(16))
                .setDividerHeight(DensityUtil.dp2px(height))
                .build()
    }

    /**
     * Posts request 875 with the strategy token and id. Both outcomes end the pull-to-refresh: a
     * server error still counts as finished, and a network failure calls finishRefresh(false).
     * Only error_no 0 replaces details and rebinds the views.
     */
    override fun refreshData() {
        val params = ArrayList<KeyValueData>()
        val userToken = KeyValueData("StrategyToken", UserManager.getStrategyToken(this))
        params.add(userToken)
        params.add(KeyValueData("StrategyId", strategyId))
        mDisposables.add(NetworkRequest.request(true, false, 875, params, false, RobotDetailsData::class.java, { result ->
            result.apply {
                refreshLayout.finishRefresh()
                if (result.error_no == 0) {
                    details = result
                    bindDetails(result)
                } else {
                    ToastTool.showToast(result.error_info)
                }
            }
        },
        {
            refreshLayout.finishRefresh(false)
            it.stackTrace
        }))
    }

    private fun bindDetails(result: RobotDetailsData) {
        strategyNameView?.text = result.data?.strategyName
        incomeRateView?.text = result.data?.earnings?.accumulatedIncomeRate
        // The colour is computed from the text just set, so it always follows the shown value.
        incomeRateView?.setTextColor(ColorUtil.getValueColor(incomeRateView?.text.toString()))
        tradeEarningView?.text = result.data?.earnings?.tradeEarning
        tradeEarningView?.setTextColor(ColorUtil.getValueColor(tradeEarningView?.text.toString()))
        // The suffix is part of the string passed to getValueColor below, e.g. 1.25%.
        tradeEarningRateView?.text = result.data?.earnings?.tradeEarningRate + "%"
        tradeEarningRateView?.setTextColor(ColorUtil.getValueColor(tradeEarningRateView?.text.toString()))
        updateTimeView?.text = "${result.data?.updateTime}"
        // Replaces the adapter's rows with the trade plan; the header and footer remain.
        stockAdapter?.setNewData(result.data?.tradePlan ?: null)
        // the menu and the pause / resume dialogs read the run state kept here
        state = result.data?.earnings?.robotRunState ?: 0
        // Only values 0 to 4 restyle the status badge and icon. A missing value sets state to 0
        // above but matches no branch here, so the previous styling stays.
        when(result.data?.earnings?.robotRunState) {
            0 -> {
                statusView?.text = ""
                workStatusView?.setImageResource(R.drawable.tag_working)
                statusView?.setTextColor(ContextCompat.getColor(this, R.color.NC13))
                statusView?.setBackgroundResource(R.drawable.shape_arc_button_458cf5)
            }
            1 -> {
                statusView?.text = ""
                workStatusView?.setImageResource(R.drawable.tag_worklater)
                statusView?.setTextColor(ContextCompat.getColor(this, R.color.NC4))
                statusView?.setBackgroundResource(R.drawable.shape_arc_button_f7f8fa)
            }
            2 -> {
                statusView?.text = ""
                workStatusView?.setImageResource(R.drawable.tag_worklater)
                statusView?.setTextColor(ContextCompat.getColor(this, R.color.NC15))
                statusView?.setBackgroundResource(R.drawable.shape_arc_button_ffb000)
            }
            3 -> {
                statusView?.text = ""
                workStatusView?.setImageResource(R.drawable.tag_working)
                statusView?.setTextColor(ContextCompat.getColor(this, R.color.NC15))
                statusView?.setBackgroundResource(R.drawable.shape_arc_button_ffb000)
            }
            4 -> {
                statusView?.text = ""
                workStatusView?.setImageResource(R.drawable.tag_working)
                statusView?.setTextColor(ContextCompat.getColor(this, R.color.NC4))
                statusView?.setBackgroundResource(R.drawable.shape_arc_button_f7f8fa)
            }
        }
        minValueView?.text = result.data?.authorizedCapital?.fundLimit.toString() + ""
        avaliableMoneyView?.text = result.data?.authorizedCapital?.algAuthorizationAmount.toString() + ""
        warnTipsView?.text = result.data?.text
        // These tags hold the targets read by ExplainLinkClickListener, IssueLinkClickListener and
        // the copy-phone listener set in bindFooterViews.
        helpUseView?.tag = result.data?.explainUrl
        helpQuestionView?.tag = result.data?.issueUrl
        helpCustomerView?.tag = result.data?.servicePhone
    }

    /**
     * An inner class, so it shares stocks and can call moveToStock; its rows sit between the
     * header and footer added in initRecyclerView.
     */
    private inner class StockAdapter : BaseQuickAdapter<RobotDetailsData.Stock, BaseViewHolder>(R.layout.item_robot_strategydetails, stocks) {

        override fun convert(helper: BaseViewHolder, item: RobotDetailsData.Stock) {
            bindStockItem(helper, item)
        }

        /*绑定个股数据*/
        private fun bindStockItem(helper: BaseViewHolder, stock: RobotDetailsData.Stock) {
            helper.setText(R.id.stockName, stock.stockName)
            helper.setText(R.id.stockcode, stock.stockCode)
            val todayProfitView = helper.getView<TextView>(R.id.todayProfit)
            // The rate gets a % suffix before getProfitColor picks a colour from that same text;
            // the trade value is shown and coloured as received.
            todayProfitView.text = stock.gainAndLossRate.toString() + "%"
            todayProfitView.setTextColor(ColorUtil.getProfitColor(todayProfitView.text.toString()))
            val tradeProfitView = helper.getView<TextView>(R.id.tradeProfit)
            tradeProfitView.text = stock.tradeGainAndLoss
            tradeProfitView.setTextColor(ColorUtil.getProfitColor(tradeProfitView.text.toString()))
            // Each bind sets a new listener capturing this row's stock, so a recycled view opens
            // the stock it currently shows.
            helper.itemView.setOnClickListener {
                moveToStock(stock.stockCode, stock.stockName)
            }
        }
    }

    companion object {
        /**
         * Entry point for this screen; the extra key must match the one read in onCreate.
         */
        fun start(context: Context, strategyId: String) {
            val intent = Intent(context, StrategyDetailsActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }
}
