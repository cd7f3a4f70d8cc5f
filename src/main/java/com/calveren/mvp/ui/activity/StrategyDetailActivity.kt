/*
 * Loads the strategy's detail and its curves in two separate requests by the "id" extra. The
 * detail is kept in strategyDetail, which the subscribe button reads and updateSubState keeps in
 * step with the button label. The companion's access functions expose that field, the context and
 * updateSubState to code outside the class.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.chart.ChartHelper
import app.chart.OneClickLogin
import app.chart.UserSession
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.mvp.model.entity.StrategyDetailEntity
import com.calveren.mvp.presenter.StrategyDetailPresenter
import com.github.mikephil.charting.charts.LineChart
import com.module.mvp.annotation.RequiresPresenter

/**
 * A strategy's detail (the "id" parameter): its figures, its curve against the HS300 with the
 * user's subscription dates, and the subscribe / unsubscribe button.
 * Subscribing needs a login and a VIP membership or an active trial; a risk level above the
 * user's tested tolerance offers the risk test.
 */
@RequiresPresenter(StrategyDetailPresenter::class)
class StrategyDetailActivity : BaseCoroutineActivity<StrategyDetailPresenter>() {
    /**
     * Null until the detail arrives, and clicks on the subscribe button do nothing before then.
     */
    private var strategyDetail: StrategyDetailEntity? = null

    override fun getLayoutId(): Int = R.layout.activity_strategy_detail

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<android.view.View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.sub_actv).setOnClickListener {
            val detail = strategyDetail ?: return@setOnClickListener
            // isSub 1 means subscribed, so the click unsubscribes; any other value starts a
            // subscription.
            if (detail.isSub == 1) {
                UnSubStrategyAction(this).invoke()
            } else if (OneClickLogin.tryLogin(mContext)) {
                if (UserSession.isVipMember() || UserSession.isGiveExpActive()) {
                    // On success only the local state and label flip to subscribed. The risk
                    // mismatch action is built with this activity and passed as the presenter's
                    // third argument.
                    presenter.strategySubscribe(detail.info.strategyId, { updateSubState(true) }, SubStrategyRiskMismatchAction(this))
                } else {
                    BuyVIPActivity.start(mContext)
                }
            }
        }
        // A missing "id" extra is sent as an empty string, both here and for the curves.
        presenter.getStrategyDetail(true, intent.getStringExtra("id") ?: "", { show(it) })
        val chart = findViewById<LineChart>(R.id.line_chart)
        // The chart is styled before the curves are requested, so the drawing step always receives
        // an already styled chart.
        ChartHelper.styleGridLineChart(chart)
        presenter.getStrategyCurves(intent.getStringExtra("id") ?: "") {
            ChartHelper.drawStrategyWithBenchmark(mContext, chart, it.list, it.subList)
        }
    }

    private fun show(detail: StrategyDetailEntity) {
        strategyDetail = detail
        findViewById<AppCompatTextView>(R.id.name_actv).text = detail.info.strategyName
        findViewById<AppCompatTextView>(R.id.annualized_income_actv).text = detail.info.annualizedIncome
        findViewById<AppCompatTextView>(R.id.total_revenue_actv).text = detail.info.totalRevenue
        findViewById<AppCompatTextView>(R.id.risk_actv).text = detail.info.riskName
        findViewById<AppCompatTextView>(R.id.introduce_actv).text = detail.info.introduce
        updateSubState(detail.isSub == 1)
    }

    private fun updateSubState(subscribed: Boolean) {
        // Updating the kept detail as well means the next click picks subscribe or unsubscribe
        // from the new state.
        strategyDetail?.isSub = if (subscribed) 1 else 0
        findViewById<AppCompatTextView>(R.id.sub_actv)
            .setText(if (subscribed) R.string.s_cancel_sub else R.string.s_sub_now)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, params: Map<out String?, String?>) {
            val intent = Intent(context, StrategyDetailActivity::class.java)
            params.forEach { (key, value) -> intent.putExtra(key, value) }
            context.startActivity(intent)
        }

        /**
         * Returns null until the detail has loaded.
         */
        @JvmStatic
        fun accessStrategyDetail(activity: StrategyDetailActivity): StrategyDetailEntity? = activity.strategyDetail

        @JvmStatic
        fun accessMContext(activity: StrategyDetailActivity): AppCompatActivity = activity.mContext

        @JvmStatic
        fun accessUpdateSubState(activity: StrategyDetailActivity, subscribed: Boolean) = activity.updateSubState(subscribed)
    }
}
