/*
 * Binds strategy ranking cards laid out side by side, with horizontal margins chosen by position.
 * An item whose strategyId is empty is drawn as a placeholder image, and binding stops there.
 * Otherwise the card shows the name, last-month and total returns with sign colouring, a revenue
 * tag only when curve data exists, a broker tag taken from the tags list, and a line chart that is
 * either redrawn from the curves or cleared.
 */
package com.calveren.mvp.ui.adapter

import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.NonNull
import com.calveren.R
import com.calveren.mvp.model.entity.StrategyItemEntity
import com.calveren.mvp.model.entity.StrategyTagEntity
import com.github.mikephil.charting.charts.LineChart
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.module.common.view.ShadowLayout
import app.chart.ChartHelper
import app.chart.StockColorUtils
import app.util2.StringUtils
import com.module.common.util.DimenUtils as DensityUtils

/**
 * 策略榜单适配器
 */
class StrategyTopListAdapter(data: MutableList<StrategyItemEntity>) :
    BaseQuickAdapter<StrategyItemEntity, BaseViewHolder>(R.layout.item_strategy_top_list, data) {

    /**
     * 首尾条目的外边距
     */
    private val margin = DensityUtils.dp2px(11f)

    /**
     * The right margin given to every card except the last, keeping a 2dp gap between neighbours.
     */
    private val originalMarginRight = DensityUtils.dp2px(2f)

    override fun convert(@NonNull helper: BaseViewHolder, item: StrategyItemEntity) {

        val rootView = helper.getView<ShadowLayout>(R.id.root_layout)
        val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
        if (helper.adapterPosition == 0) {
            params.leftMargin = margin
        } else {
            params.leftMargin = 0
        }

        // With three cards: position 0 gets left 11dp and right 2dp, position 1 gets left 0 and
        // right 2dp, and position 2 gets left 0 and right 11dp; a single card gets 11dp on both
        // sides.
        if (helper.adapterPosition == data.size - 1) {
            params.rightMargin = margin
        } else {
            params.rightMargin = originalMarginRight
        }
        rootView.layoutParams = params

        // 如果是空内容就是占位布局
        if (TextUtils.isEmpty(item.info.strategyId)) {
            helper.setVisible(R.id.dafault_aciv, true)
            helper.setVisible(R.id.content_layout, false)
            // The early return leaves the content views' old values in place but hidden, and skips
            // the chart styling and reset.
            return
        }

        helper.setVisible(R.id.dafault_aciv, false)
        helper.setVisible(R.id.content_layout, true)
        // 策略名称
        helper.setText(R.id.strategy_title_actv, item.info.strategyName)

        // Any "%" in the raw value is stripped before addPlusSign, and the format's "%%" appends
        // exactly one literal percent sign; for example, "5.2%" becomes "5.2" before the sign
        // step.
        helper.setText(R.id.last_month_actv, String.format("%s%%", StringUtils.addPlusSign(item.info.last1IncomeRatio.replace("%", ""))))

        helper.setText(R.id.total_actv, String.format("%s%%", StringUtils.addPlusSign(item.info.totalRevenue.replace("%", ""))))

        // Colours are derived from the raw strings, which may still contain "%".
        helper.setTextColor(R.id.last_month_actv, StockColorUtils.getSignColor(mContext, item.info.last1IncomeRatio))
        helper.setTextColor(R.id.total_actv, StockColorUtils.getSignColor(mContext, item.info.totalRevenue))

        // 没有曲线时不显示收益标签
        if (item.curves.size > 0) {
            // The tag repeats the total return, formatted the same way as total_actv.
            helper.setVisible(R.id.tag_layout, true)
            // 收益值
            helper.setText(R.id.tag_actv, String.format("%s%%", StringUtils.addPlusSign(item.info.totalRevenue.replace("%", ""))))
        } else {
            helper.setVisible(R.id.tag_layout, false)
        }

        // 策略提供方标签
        if (item.tags.size > 0) {
            // The broker label is hidden first and shown only if a tag with sort 0 exists; the
            // break makes the first such tag win.
            helper.setVisible(R.id.broker_name_actv, false)
            for (entity: StrategyTagEntity in item.tags) {
                if (entity.sort == 0) {
                    helper.setVisible(R.id.broker_name_actv, true)
                    helper.setText(R.id.broker_name_actv, entity.tagName)
                    break
                }
            }

        } else {
            helper.setVisible(R.id.broker_name_actv, false)
        }

        // 折线图
        val chart = helper.getView<LineChart>(R.id.line_chart)
        // Styling runs on every bind, before the chart is either drawn or cleared.
        ChartHelper.styleBareLineChart(chart)
        if (item.curves.size > 0) {
            // The width argument is 332dp converted to pixels and passed as a float.
            ChartHelper.drawHomeCurve(mContext, chart, item.curves, DensityUtils.dp2px(332f).toFloat())
        } else {
            // 重置 chart
            chart.clear()
        }

    }
}
