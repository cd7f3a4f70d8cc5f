package com.talrevel.stock.data.entity.kotlinData

/**
 * One report of a finance statement (16): its name ("2026三季报"), year and quarter (types 1-4, 4 the annual
 * report; endDate holds only the year for an annual report), the key indicators, income, balance and cash-flow
 * figures with their year-on-year rates. A report missing from the answer is a placeholder of year and quarter
 * with zero figures.
 */
data class QuoteFinanceDataBean(
    var name: String = "",
    var endYear: Int = 0,
    var types: Int = 0,
    var endDate: String? = null,
    var isFinanceCompany: Boolean = false,
    var nPFromParentCompanyOwners: Float = 0f,
    var nPParentCompanyYOY: Float = 0f,
    var totalOperatingRevenue: Float = 0f,
    var totalOperatingRevenueGrowRate: Float = 0f,
    var naps: Float = 0f,
    var napsYOY: Float = 0f,
    var cashFlowPS: Float = 0f,
    var cashFlowPSYOY: Float = 0f,
    var profitRatio: Float = 0f,
    var profitRatioYOY: Float = 0f,
    var basicEPS: Float = 0f,
    var basicEPSYOY: Float = 0f,
    var capitalSurplusFundPS: Float = 0f,
    var capitalSurplusFundPSYOY: Float = 0f,
    var undividedProfitPS: Float = 0f,
    var undividedProfitPSYOY: Float = 0f,
    var operatingProfit: Float = 0f,
    var operProfitGrowRate: Float = 0f,
    var netOperateCashFlow: Float = 0f,
    var netOperateCashFlowYOY: Float = 0f,
    var netInvestCashFlow: Float = 0f,
    var netInvestCashFlowYOY: Float = 0f,
    var netFinanceCashFlow: Float = 0f,
    var netFinanceCashFlowYOY: Float = 0f,
    var totalAssets: Float = 0f,
    var totalLiability: Float = 0f,
    var liabilityRate: Float = 0f,
    var totalShareholderEquity: Float = 0f,
    var cashEquivalents: Float = 0f,
    var inventories: Float = 0f
) {

    constructor(year: String, types: Int) : this(year + quarters[types], year.toIntOrNull() ?: 0, types)

    /** The choose dialog's label of a show type: 0 by report, 1-3 a quarter's reports, 4 annual reports. */
    fun getType(showType: Int): String = if (showType == 0) "报告期" else quarters[showType]

    companion object {
        private val quarters = arrayOf("", "一季报", "中报", "三季报", "年报")

        /** The figures a graph can show, by content type: a figure at an even index, its year-on-year rate next. */
        @JvmField
        val list = arrayOf(
            "nPFromParentCompanyOwners", "nPParentCompanyYOY", "totalOperatingRevenue", "totalOperatingRevenueGrowRate",
            "naps", "napsYOY", "cashFlowPS", "cashFlowPSYOY", "profitRatio", "profitRatioYOY", "basicEPS", "basicEPSYOY",
            "capitalSurplusFundPS", "capitalSurplusFundPSYOY", "undividedProfitPS", "undividedProfitPSYOY",
            "operatingProfit", "operProfitGrowRate", "netOperateCashFlow", "netOperateCashFlowYOY",
            "netInvestCashFlow", "netInvestCashFlowYOY", "netFinanceCashFlow", "netFinanceCashFlowYOY"
        )
    }
}
