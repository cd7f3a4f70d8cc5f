/*
 * Shows the detail of one strategy, identified by the id passed through start. onCreate adds the
 * inner layout to the inherited scroll view, sets up two position lists, then requests the detail
 * over the network. The response string is parsed with Gson into a wrapper whose data fills the
 * account header, the title, both lists and the bottom bars. refreshData and refreshData2 send the
 * same request, and finishLoad runs after rendering. Both lists are ArrayLists shared with their
 * adapters, so each response clears and refills them in place.
 */
package com.talrevel.stock.strategy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.google.gson.Gson
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PositionBean
import com.talrevel.stock.data.entity.SecurityInfoBean
import com.talrevel.stock.data.entity.StrategyFirmOfferBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.adapter.StrategyHistoryAdapter
import com.talrevel.stock.strategy.adapter.StrategyTodayAdapter
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_strategy_firm_offer_detail.*
import kotlinx.android.synthetic.main.layout_strategy_firm_offer_detail.*

/**
 * 机构交易通 策略详情页面
 */
class StrategyFirmOfferDetailActivity : SystemBasicScrollActivity() {
    override fun setLayout() {
        setContentView(R.layout.activity_strategy_firm_offer_detail)
        translatedStatusBar()
        StatusBarHelper.setup(this)
    }

    // The "strategyId" key written here must match the key read in onCreate, or the page gets the
    // default id 0.
    companion object Launcher {
        /**
         * 打开机构交易通策略详情页面
         *
         * @param context [Context]
         * @param strategyId 策略id
         */
        fun start(context: Context, strategyId: Long) {
            val intent = Intent(context, StrategyFirmOfferDetailActivity::class.java)
            intent.putExtra("strategyId", strategyId)
            context.startActivity(intent)
        }
    }

    // Stays 0 when the extra is missing, and that 0 is still sent in every request.
    private var strategyId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; rvToday, tvTitle and the other views of this layout can only
        // be found once it is added to scrollView below.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_strategy_firm_offer_detail, null)
        scrollView.addView(view)
        // Read before refreshData so that the first request carries the real id.
        strategyId = intent.getLongExtra("strategyId", 0)
        // Runs before the first request so both adapters are attached before updateLists notifies
        // them.
        initViews()
        refreshData()
    }

    override fun refreshData2() {
        refreshData()
    }

    private fun initViews() {
        ivBack.setOnClickListener {
            finish()
        }
        //初始化列表
        rvToday.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Each adapter keeps the same list instance that updateLists clears and refills; assigning
        // a new list to these fields would leave the adapters showing stale data.
        rvToday.adapter = StrategyTodayAdapter(todayPositions)
        rvHistory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvHistory.adapter = StrategyHistoryAdapter(historyPositions)
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {
        // The parameters become one JSON string sent under the single key "jsonStringBody", e.g.
        // strategyId 12 becomes {"strategyId":12,"usertoken":...}.
        val params = HashMap<String, Any>()
        params["strategyId"] = strategyId
        params["usertoken"] = UserManager.userToken()
        val paramList = ArrayList<KeyValueData>()
        paramList.add(KeyValueData("jsonStringBody", Gson().toJson(params)));
        // The returned disposables join mDisposables, which are tracked together with the
        // activity's other requests.
        mDisposables.addAll(NetworkRequest.request(true, false, 918, paramList, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(result: Any?) {
                // The callback's result must be a non-null String, because the cast throws for
                // anything else.
                handleResponse(result as String)
            }
        }))
    }

    /**
     * 处理响应
     *
     * @param json 响应体
     */
    private fun handleResponse(json: String) {
        // The TypeToken subclass keeps the generic argument, so Gson builds a
        // StrategyFirmOfferBean inside the wrapper instead of a generic map.
        val data: BaseStrategyBean<StrategyFirmOfferBean> = Gson().fromJson(json, StrategyFirmOfferTypeToken().type)
        //渲染界面
        renderDetail(data.data)
        //刷新完成
        finishLoad()
    }

    /**
     * 渲染详情
     *
     * @param bean [StrategyFirmOfferBean]
     */
    private fun renderDetail(bean: StrategyFirmOfferBean) {
        //渲染证券数据
        bindSecurityInfo(bean.securityInfo)
        //渲染标题
        tvTitle.setText(bean.strategyName)
        //更新列表
        updateLists(bean)
        //更新状态界面
        updateStateViews(bean)
    }

    /**
     * 更新状态界面
     *
     * @param bean [StrategyFirmOfferBean]
     */
    private fun updateStateViews(bean: StrategyFirmOfferBean) {
        // States 0 and 1 both show the logged-in bar and differ only in whether plan, setting and
        // stop are enabled. Any other value shows the not-logged-in views and leaves those enabled
        // flags as the last render set them.
        when (bean.firmOfferStrategyState) {
            0 -> {//普通用户
                tvNoLogin.visibility = View.INVISIBLE
                llBottomLogin.visibility = View.VISIBLE
                llBottomNoLogin.visibility = View.INVISIBLE
                //计划可点击
                tvPlan.isEnabled = true
                ivPlanError.visibility = View.VISIBLE
                tvStrategySetting.isEnabled = true
                tvStrategyStop.isEnabled = true
            }
            1 -> {
                tvNoLogin.visibility = View.INVISIBLE
                llBottomLogin.visibility = View.VISIBLE
                llBottomNoLogin.visibility = View.INVISIBLE
                //计划不能点击
                tvPlan.isEnabled = false
                ivPlanError.visibility = View.INVISIBLE
                tvStrategySetting.isEnabled = false
                tvStrategyStop.isEnabled = false
            }
            else -> {//未登录用户
                tvNoLogin.visibility = View.VISIBLE
                llBottomLogin.visibility = View.INVISIBLE
                llBottomNoLogin.visibility = View.VISIBLE
            }
        }
        // Listeners are attached on every render whatever the state; a view disabled above does
        // not deliver clicks.
        tvPlan.setOnClickListener(planClickListener)
        tvStrategySetting.setOnClickListener(planClickListener)
        tvStrategyStop.setOnClickListener(planClickListener)
        tvHistoryPlan.setOnClickListener(planClickListener)
        tvStrategyParams.setOnClickListener(planClickListener)
    }

    // Ids are matched against com.talrevel.stock.app2.R, not this module's R. Every branch opens
    // StrategyTradePlanActivity with the current strategyId.
    private val planClickListener = View.OnClickListener {
        // A click from a view whose id matches none of these branches does nothing.
        when (it.id) {
            com.talrevel.stock.app2.R.id.tvHistoryPlan -> {
                StrategyTradePlanActivity.start(this, strategyId)
            }
            com.talrevel.stock.app2.R.id.tvPlan -> {
                StrategyTradePlanActivity.start(this, strategyId)
            }
            com.talrevel.stock.app2.R.id.tvStrategyParams -> {
                StrategyTradePlanActivity.start(this, strategyId)
            }
            com.talrevel.stock.app2.R.id.tvStrategySetting -> {
                StrategyTradePlanActivity.start(this, strategyId)
            }
            com.talrevel.stock.app2.R.id.tvStrategyStop -> {
                StrategyTradePlanActivity.start(this, strategyId)
            }
        }
    }

    /**
     * 列表数据
     */
    private val todayPositions = ArrayList<PositionBean>()
    private val historyPositions = ArrayList<PositionBean>()
    /**
     * 两个右侧图标
     */
    private val nextDrawable by lazy {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size. Created once and shared by both titles; if loading fails, the
        // value is null and no arrow is shown.
        ActivityCompat.getDrawable(this, R.drawable.icon_strategy_next)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }


    /**
     * 更新列表
     */
    private fun updateLists(bean: StrategyFirmOfferBean) {
        //今日持仓
        if (bean.tradePage) {//允许跳转
            // Mode 0 opens the today list. The subtitle joins name and account with no separator,
            // e.g. "A" and "123" give "A123".
            tvTodayTitle.setCompoundDrawables(null, null, nextDrawable, null)
            tvTodayTitle.setOnClickListener {
                StrategyFirmOfferListActivity.start(this, 0, strategyId, bean.strategyName, bean.securityInfo.securityName + bean.securityInfo.securityAccount)
            }
        } else {
            // Both the arrow and the listener are cleared so that an earlier response's permission
            // does not carry over.
            tvTodayTitle.setCompoundDrawables(null, null, null, null)
            tvTodayTitle.setOnClickListener(null)
        }
        //历史持仓
        if (bean.transferPage) {//允许跳转
            tvHistoryTitle.setCompoundDrawables(null, null, nextDrawable, null)
            tvHistoryTitle.setOnClickListener {
                // Same launch as the today title, but with mode 1 for the history list.
                StrategyFirmOfferListActivity.start(this, 1, strategyId, bean.strategyName, bean.securityInfo.securityName + bean.securityInfo.securityAccount)
            }
        } else {
            tvHistoryTitle.setCompoundDrawables(null, null, null, null)
            tvHistoryTitle.setOnClickListener(null)
        }
        // The contents are replaced wholesale, so the whole data set is notified instead of
        // individual item changes.
        todayPositions.clear()
        todayPositions.addAll(bean.firmOfferTradeList)
        rvToday.adapter?.notifyDataSetChanged()
        historyPositions.clear()
        historyPositions.addAll(bean.firmOfferTransferList)
        rvHistory.adapter?.notifyDataSetChanged()
    }

    /**
     * 绑定券商账号数据
     *
     * @param bean [SecurityInfoBean]
     */
    private fun bindSecurityInfo(bean: SecurityInfoBean) {
        StringUtils.loadImage(bean.iconUrl, ivInstitution, R.drawable.default_img)
        // Uses the same name-plus-account string, with no separator, that updateLists passes to
        // the list page.
        tvInstitution.setText(bean.securityName + bean.securityAccount)
    }


}
