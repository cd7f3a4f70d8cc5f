/*
 * Holds one chart point's daily trade and accumulated income figures as strings, and picks the
 * figure to display, plot and label from a tab and radio index pair.
 */
package com.talrevel.trade.t0.entity

data class ChartItemEntity(
    var date: String,
    val accumulatedIncomeRate: String?,
    val accumulatedIncomeRateText: String?,
    val accumulatedIncome: String?,
    val accumulatedIncomeText: String?,
    val tradeEarning: String?,
    val tradeEarningText: String?,
    val tradeEarningRate: String?,
    val tradeEarningRateText: String?,
) {


    /**
     * Tab 0 picks the daily trade earning and any other tab the accumulated income; radio 0 picks
     * the amount and any other value the rate; a null text becomes "--".
     */
    fun getValue(
        tabPosition: Int,
        radioPosition: Int
    ): String {
        return if (tabPosition == 0) {
            if (radioPosition == 0) {
                tradeEarningText
            } else {
                tradeEarningRateText
            }
        } else {
            if (radioPosition == 0) {
                accumulatedIncomeText
            } else {
                accumulatedIncomeRateText
            }
        } ?: "--"
    }

    /**
     * Uses the same selection as getValue, but rates are multiplied by 100, so "0.0125" plots as
     * 1.25. A null field gives 0f, and a non-numeric string throws NumberFormatException.
     */
    fun value(
        tabPosition: Int,
        radioPosition: Int
    ): Float {

        return (if (tabPosition == 0) {
            if (radioPosition == 0) {
                this.tradeEarning?.toFloat()
            } else {
                this.tradeEarningRate?.toFloat()?.times(100)
            }
        } else {
            if (radioPosition == 0) {
                accumulatedIncome?.toFloat()
            } else {
                accumulatedIncomeRate?.toFloat()?.times(100)
            }
        }) ?: 0f
    }

    /**
     * Returns the label for the same tab and radio mapping, so labels stay in step with getValue
     * and value.
     */
    fun getValueLable(tabPosition: Int, radioPosition: Int): String {
        return if (tabPosition == 0) {
            if (radioPosition == 0) {
                "策略当日收益额"
            } else {
                "策略当日收益率"
            }
        } else {
            if (radioPosition == 0) {
                "策略累计收益额"
            } else {
                "策略累计收益率"
            }
        }
    }
}
