/*
 * Binds one strategy card per item from a single layout. An item with no strategyId shows only a
 * placeholder image. Otherwise the card shows the name, three percent returns with sign and
 * sign-based color, a total-return tag only when curve points exist, up to three tag labels picked
 * by each tag's sort, and a line chart drawn from the curve or cleared. The first card gets a 16dp
 * top margin.
 */
package com.calveren.mvp.ui.adapter

import android.text.TextUtils
import android.view.ViewGroup
import app.chart.ChartHelper
import app.chart.StockColorUtils
import app.util2.StringUtils
import com.calveren.R
import com.calveren.mvp.model.entity.StrategyItemEntity
import com.github.mikephil.charting.charts.LineChart
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.view.ShadowLayout
import com.module.common.util.DimenUtils as DensityUtils

class FeaturedStrategyListAdapter(data: List<StrategyItemEntity>) :
    BaseQuickAdapter<StrategyItemEntity, BaseViewHolder>(R.layout.item_featured_strategy_list, data) {

    /**
     * Pixel value of 16dp, applied only to adapter position 0.
     */
    private var marginTop = 0

    init {
        marginTop = DensityUtils.dp2px(16f)
    }

    override fun convert(helper: BaseViewHolder, item: StrategyItemEntity) {
        // Set on every bind because recycled holders must lose a margin meant for the first card.
        helper.getView<ShadowLayout>(R.id.root_layout).run {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            if (helper.adapterPosition == 0) {
                layoutParams.topMargin = marginTop
            } else {
                layoutParams.topMargin = 0
            }
            this.layoutParams = layoutParams
        }
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder and skip all
        // the binding below.
        if (TextUtils.isEmpty(item.info.strategyId)) {
            //无策略
            helper.setGone(R.id.content_layout, false)
            helper.setGone(R.id.default_aciv, true)
        } else {
            helper.setGone(R.id.content_layout, true)
            helper.setGone(R.id.default_aciv, false)
            // Each return first loses any "%" and goes through StringUtils.addPlusSign, then gets
            // a single "%" added, so both "12.5%" and "12.5" end with one percent sign; the colors
            // are computed from the raw strings.
            helper.setText(R.id.strategy_title_actv, item.info.strategyName)
                .setText(
                    R.id.year_income_actv,
                    String.format("%s%%", StringUtils.addPlusSign(item.info.annualizedIncome.replace("%", "")))
                )
                .setText(
                    R.id.last6month_income_actv,
                    String.format("%s%%", StringUtils.addPlusSign(item.info.last6IncomeRatio.replace("%", "")))
                )
                .setText(
                    R.id.last3month_income_actv,
                    String.format("%s%%", StringUtils.addPlusSign(item.info.last3IncomeRatio.replace("%", "")))
                )
                .setTextColor(R.id.year_income_actv, StockColorUtils.getSignColor(mContext, item.info.annualizedIncome))
                .setTextColor(R.id.last6month_income_actv, StockColorUtils.getSignColor(mContext, item.info.last6IncomeRatio))
                .setTextColor(R.id.last3month_income_actv, StockColorUtils.getSignColor(mContext, item.info.last3IncomeRatio))
            // The tag reuses the curve check, so a total return appears only when there are curve
            // points to chart.
            if (item.curves.size > 0) {
                helper.setGone(R.id.tag_layout, true)
                    .setText(
                        R.id.tag_actv,
                        String.format("%s%%", StringUtils.addPlusSign(item.info.totalRevenue.replace("%", "")))
                    )
            } else {
                //无收益曲线，隐藏标标签
                helper.setGone(R.id.tag_layout, false)
            }
            // Reset on each bind so labels from an earlier item cannot carry over; if two tags
            // share a sort, the later one wins, and sorts other than 0, 1 and 2 are ignored.
            var brokerTagText = ""
            var typeTagText = ""
            var riskTagText = ""
            item.tags.toList().forEach {
                when (it.sort) {
                    0 -> {
                        //经纪商
                        brokerTagText = it.tagName
                    }
                    1 -> {
                        //策略类型
                        typeTagText = it.tagName
                    }
                    2 -> {
                        //风险等级
                        riskTagText = it.tagName
                    }
                }
            }
            // A label with no matching tag is set to GONE, so an empty slot takes no space and no
            // text from an earlier row.
            if (TextUtils.isEmpty(brokerTagText)) {
                helper.setGone(R.id.strategy_borker_actv, false)
            } else {
                helper.setGone(R.id.strategy_borker_actv, true).setText(R.id.strategy_borker_actv, brokerTagText)
            }
            if (TextUtils.isEmpty(typeTagText)) {
                helper.setGone(R.id.strategy_type_actv, false)
            } else {
                helper.setGone(R.id.strategy_type_actv, true).setText(R.id.strategy_type_actv, typeTagText)
            }
            if (TextUtils.isEmpty(riskTagText)) {
                helper.setGone(R.id.strategy_risk_actv, false)
            } else {
                helper.setGone(R.id.strategy_risk_actv, true).setText(R.id.strategy_risk_actv, riskTagText)
            }
            helper.getView<LineChart>(R.id.line_chart).run {
                // Styling runs on every bind before any data is drawn or cleared.
                ChartHelper.styleBareLineChart(this)
                if (item.curves.size > 0) {
                    // The width passed is the screen width minus 10dp: on a 1080px screen at
                    // density 3 that is 1080 - 30 = 1050f.
                    ChartHelper.drawStrategyCurve(
                        mContext,
                        this,
                        item.curves,
                        (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(10f)).toFloat()
                    )
                } else {
                    // Clearing drops the curve a recycled chart may still hold from an earlier
                    // item.
                    this.clear()
                }
            }
            // The detail button's click is registered only for cards that have a strategy, and is
            // delivered to the adapter's child click listener.
            helper.addOnClickListener(R.id.check_detail_sb)
        }
    }
}
