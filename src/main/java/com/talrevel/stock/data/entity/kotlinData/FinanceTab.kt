/*
 * Groups financial rows into key indicators plus income, balance and cash-flow sections, each kept
 * as a List and a Latest mutable list, with an optional disclaimer that defaults to empty.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FinanceTab(
    val ListKeyIndicators: MutableList<QuoteFinanceDataBean>,
    val ListIncome: MutableList<QuoteFinanceDataBean>,
    val LatestIncome: MutableList<QuoteFinanceDataBean>,
    val ListBalance: MutableList<QuoteFinanceDataBean>,
    val LatestBalance: MutableList<QuoteFinanceDataBean>,
    val ListCashFlow: MutableList<QuoteFinanceDataBean>,
    val LatestCashFlow: MutableList<QuoteFinanceDataBean>,
    val Disclaimer: String = ""
) {
}
