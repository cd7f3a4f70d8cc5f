/*
 * Shows the trade plan of one strategy, whose id comes from the launch intent: it fetches a page
 * of planned buy and sell orders and lists them, and it shows whether plans run automatically or
 * manually. refreshData sends the request. renderPlan applies the header and bottom-bar state only
 * for page 0, then appends the rows to planList, which is the adapter's backing list. A plan that
 * is waiting for confirmation starts a Handler countdown that ticks once a second; when time runs
 * out it switches the bar to an unconfirmed state. Pull-to-refresh resets the page and the list,
 * load-more advances the page, and both call refreshData again.
 */
package com.talrevel.stock.strategy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PlanListBean
import com.talrevel.stock.data.entity.TradePlanBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.util.StatusBarHelper

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * 策略交易计划
 */
@SuppressLint("SimpleDateFormat")
class StrategyTradePlanActivity : SystemBasicScrollActivity() {

    /**
     * Zero-based page sent as "page". refreshData2 resets it to 0 and loadMoreData increments it;
     * renderPlan treats 0 as the page that also carries the header state.
     */
    private var pageIndex = 0

    /**
     * Stays 0 when the launch intent has no "strategyId" extra.
     */
    private var strategyId:Long = 0

    /**
     * Milliseconds left until the confirmation deadline. timerHandler lowers it by 1000 on each
     * tick, and a negative value ends the countdown.
     */
    private var remainingMillis = 0L

    /**
     * The adapter holds this same list, so addAll followed by notifyDataSetChanged shows new rows;
     * only refreshData2 clears it.
     */
    private val planList = ArrayList<PlanListBean>()

    /**
     * Created on first use and shared by the mode-switch button and the confirm bar, which differ
     * only by the title, message and number passed to show.
     */
    private val dialog: StrategyDialog by lazy {
        val dialog = StrategyDialog(this)
        dialog.setOnConfirmClickListener(object : StrategyDialog.Companion.OnDialogClickListener {
            override fun onClick(selectId: Int) {
                // selectId 1 switches the view to automatic and 0 to manual. Only the view
                // changes here; no request is sent. The plan confirm (3) leaves the mode as it is.
                if (selectId != 3) updateExecutingView(selectId == 1)
            }
        })
        dialog
    }

    /**
     * Bounds are set because setCompoundDrawables draws a drawable at its own bounds, and a
     * drawable without them has no size.
     */
    private val autoDrawable by lazy {
        ActivityCompat.getDrawable(this@StrategyTradePlanActivity, R.drawable.strategy_firm_offer_checked_red)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    private val manualDrawable by lazy {
        ActivityCompat.getDrawable(this@StrategyTradePlanActivity, R.drawable.strategy_firm_offer_checked)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    /**
     * Parses the server's currentTime and endTime the same way, so only their difference matters
     * for the countdown.
     */
    private val sdf by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    }

    // formats a duration, so no local time zone offset may be applied
    private val sdf2 by lazy {
        // Example: 3,725,000 ms formats as 01:02:05.
        SimpleDateFormat("HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }

    /**
     * Each message 0 is one tick: it shows the time left, then subtracts a second. Example: 2500
     * shows 00:00:02, 1500 shows 00:00:01, 500 shows 00:00:00, and the next value, -500, ends the
     * countdown.
     */
    private val timerHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                val textView = findViewById<TextView>(R.id.tvTimeLast)
                textView.text = "距确认截止时间还剩${sdf2.format(remainingMillis)}"
                remainingMillis -= 1000
                // Not posting another delayed message is what stops the loop.
                if (remainingMillis < 0) {
                    showUnconfirmedState()
                } else {
                    sendEmptyMessageDelayed(0,1000)
                }

            }
        }
    }

    companion object {
        /**
         * Entry point for other screens; onCreate reads the id back from the same "strategyId"
         * extra.
         */
        fun start(context: Context,strategyId:Long){
            val intent = Intent(context, StrategyTradePlanActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        strategyId = intent.getLongExtra("strategyId",0)
        // Must run before refreshData because renderPlan looks up views that exist only after the
        // plan layout is inflated and the adapter is set.
        initViews()
        refreshData()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_strategy_trade)
        translatedStatusBar()
        StatusBarHelper.setTranslucent(this)
        setStatusBarPaddingAndHeight(findViewById<ConstraintLayout>(R.id.clRootView))
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "交易计划"
        findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        scrollView.setFillViewport(true)
        // rvContent, tvPlanName, tvTimeLast and the other views below come from this inflated
        // layout inside the base class's scroll view.
        scrollView.addView(LayoutInflater.from(this).inflate(R.layout.activity_strategy_trade_plan,null))
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvContent).adapter = object : BaseQuickAdapter<PlanListBean, BaseViewHolder>(R.layout.item_strategy_firm_offer_plan, planList) {
            override fun convert(helper: BaseViewHolder, item: PlanListBean) {
                helper.setText(com.talrevel.stock.app2.R.id.tvName, item.stockName)
                val typeTextView = helper.getView<TextView>(R.id.tvType)
                // transactionType 0 is shown as a buy in red, and any other value as a sell in
                // blue.
                if (item.transactionType == 0) {
                    typeTextView.text = "买入"
                    typeTextView.setTextColor(Color.parseColor("#FF424A"))
                } else {
                    typeTextView.text = "卖出"
                    typeTextView.setTextColor(Color.parseColor("#458CF5"))
                }

                helper.setText(R.id.tvCount, "${item.count}")
                helper.setText(R.id.tvPrice, "${item.referencePrice}")
                helper.setText(R.id.tvAmount, "${item.referMoney}")
            }
        }

        findViewById<TextView>(R.id.tvEmptyHistory).setOnClickListener {
            StrategyTradeHistoryActivity.start(this,strategyId)
        }
        findViewById<TextView>(R.id.tvHistory).setOnClickListener {
            StrategyTradeHistoryActivity.start(this,strategyId)
        }

        // The dialog is chosen from the button's current label, which updateExecutingView sets:
        // "切换手动" means the view is currently automatic.
        findViewById<TextView>(R.id.tvChange).setOnClickListener {
            val text = findViewById<TextView>(R.id.tvChange).text
            if (text == "切换手动") {
                dialog.setDialogTitle("确定要切换为手动执行交易计划吗？")
                dialog.setDialogMessage("切换为手动执行后，所有的交易计划必须手动点击确认后才会执行")
                dialog.show(0)
            } else {
                dialog.setDialogTitle("确定要切换为自动执行交易计划吗？")
                dialog.setDialogMessage("切换为自动执行后，所有的交易计划将自动执行，不需手动确认")
                dialog.show(1)
            }
        }
    }

    /**
     * The automatic view hides the bottom bar and the manual view shows it. renderPlan may then
     * override that visibility from tradeAffirmState.
     */
    private fun updateExecutingView(isAuto:Boolean){
        if (isAuto) {
            findViewById<TextView>(R.id.tvChange).setCompoundDrawables(autoDrawable, null, null, null)
            findViewById<TextView>(R.id.tvChange).text = "切换手动"
            findViewById<TextView>(R.id.tvChange).setBackgroundResource(R.drawable.shape_trade_list_not_carry_out)
            findViewById<TextView>(R.id.tvChange).setTextColor(ActivityCompat.getColor(this, R.color.NC12))
            findViewById<TextView>(R.id.tvInfo).text = "当前交易计划为自动执行状态"
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvChange).setCompoundDrawables(manualDrawable, null, null, null)
            findViewById<TextView>(R.id.tvChange).text = "切换自动"
            findViewById<TextView>(R.id.tvChange).setBackgroundResource(R.drawable.shape_trade_list_carry_out)
            findViewById<TextView>(R.id.tvChange).setTextColor(ActivityCompat.getColor(this, R.color.NC13))
            findViewById<TextView>(R.id.tvInfo).text = "当前交易计划为手动执行状态"
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
        }
    }

    override fun refreshData() {
        val params = HashMap<String, Any>()
        params.put("page", pageIndex)
        params.put("pageSize", 20)
        params.put("strategyId", strategyId)
        params.put("usertoken", UserManager.userToken())
        // The parameters are sent as one JSON string field named jsonStringBody, with a fixed page
        // size of 20.
        val fields = arrayListOf(KeyValueData("jsonStringBody", Gson().toJson(params)))
        // The subscription is added to mDisposables, and the result is parsed and rendered in the
        // callback.
        mDisposables.addAll(NetworkRequest.request(true,false,921,fields,object :NetworkRequest.ResultCallback<String>{
            override fun onResult(result: String) {
                val gson = Gson()
                val jsonResult = gson.fromJson<BaseStrategyBean<TradePlanBean>>(result, object : TypeToken<BaseStrategyBean<TradePlanBean>>() {}.type)
                renderPlan(jsonResult.data)
                // Load-more stays enabled while fewer rows are held than the server total.
                // Example: with a total of 45, 40 rows after two pages keep it on, and 45 after
                // the third turn it off.
                pullScrollView.setPullLoadEnabled(planList.size < jsonResult.totalCount)
                finishLoad()
            }
        }))

    }

    /**
     * Header state is applied only for the first page, so later pages just append rows.
     */
    private fun renderPlan(bean:TradePlanBean){
        if (pageIndex == 0) {
            // executingState 0 maps to the automatic view, and any other value to manual.
            updateExecutingView(bean.executingState == 0)
            val tvPlanName = findViewById<TextView>(R.id.tvPlanName)
            // 0 hides the bar but keeps its space (INVISIBLE). 1 marks the plan pending, starts
            // the countdown and makes the bar open the confirm dialog. Any other value shows the
            // bar with the plain name.
            when (bean.tradeAffirmState) {
                0 -> {
                    tvPlanName.text = bean.strategyName
                    tvPlanName.setTextColor(ActivityCompat.getColor(this, R.color.NC1))
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.INVISIBLE
                }
                1 -> {
                    tvPlanName.text = bean.strategyName + "-待确认"
                    tvPlanName.setTextColor(ActivityCompat.getColor(this, R.color.NC12))

                    // Example: currentTime 10:00:00 and endTime 10:30:00 give 1,800,000 ms, shown
                    // first as 00:30:00.
                    startCountdown(bean.currentTime, bean.endTime)
                    findViewById<LinearLayout>(R.id.llBottom).setOnClickListener {
                        dialog.setDialogTitle("是否确认以上交易计划？")
                        dialog.setDialogMessage("确认后交易计划不可撤销，将于对应的交易日自动执行")
                        dialog.show(3)
                    }
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                    tvPlanName.text = bean.strategyName
                    tvPlanName.setTextColor(ActivityCompat.getColor(this, R.color.NC1))
                }
            }
        }
        // Runs for every page, after any header update.
        planList.addAll(bean.tradeHisDetail)
        val recyclerView = findViewById<RecyclerView>(R.id.rvContent)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun showUnconfirmedState(){
        // A disabled view does not fire its click listener, so the confirm dialog can no longer be
        // opened from the bar.
        findViewById<LinearLayout>(R.id.llBottom).isEnabled = false
        findViewById<TextView>(R.id.tvTimeLast).visibility = View.GONE
        findViewById<TextView>(R.id.tvConfirm).text = "未确认，当期交易计划将不会执行"
    }

    private fun startCountdown(currentTime: String, endTime: String) {
        val nCurrentTime = sdf.parse(currentTime)
        val nEndTime = sdf.parse(endTime)
        // Both strings are parsed in the same zone, so the difference is a plain duration in
        // milliseconds.
        remainingMillis = nEndTime.time - nCurrentTime.time
        if (remainingMillis <= 0) {
            showUnconfirmedState()
            return
        }
        // Clears any running tick chain first. Without this, a refresh would start a second chain
        // and the countdown would drop two seconds per second.
        timerHandler.removeCallbacksAndMessages(null)
        timerHandler.sendEmptyMessage(0)
    }

    /**
     * Pull-to-refresh: the page and rows are reset before fetching, so page 0 reapplies the
     * header.
     */
    override fun refreshData2() {
        pageIndex = 0
        planList.clear()
        refreshData()
    }

    /**
     * Requests the next page, and its rows are appended to planList.
     */
    override fun loadMoreData() {
        super.loadMoreData()
        pageIndex++
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks so the handler stops updating views of a destroyed activity.
        timerHandler.removeCallbacksAndMessages(null)
    }

}
