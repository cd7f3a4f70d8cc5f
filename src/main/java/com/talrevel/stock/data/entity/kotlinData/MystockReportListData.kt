package com.talrevel.stock.data.entity.kotlinData

/**
 * Request 773: one page of the watch-list weekly reports.
 */
data class MystockReportListData(
        val data: List<ReportData>?
) {
    data class ReportData(
            val content: String?,
            val winrate: String?,
            val imageurl: String?,
            val relationlogourl: String?,
            val url: String?
    )
}
