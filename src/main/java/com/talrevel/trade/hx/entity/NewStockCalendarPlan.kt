package com.talrevel.trade.hx.entity

/**
 * The new-stock calendar (newstockcalendar.ashx): every stock of the calendar in one list. The
 * first stock of each group carries the group title (firstTitle); type (0-4) is the group's kind
 * and picks which columns the row shows.
 */
class NewStockCalendarPlan {
    var allList: MutableList<NewStockData>? = null

    class NewStockData {
        var type: Int = 0
        var firstTitle: String? = null
        var secuabbr: String? = null
        var stockcode: String? = null
        var purchasecode: String? = null
        var market: String? = null
        var htmarket: String? = null
        var issuingpx: String? = null
        var issuingpe: String? = null
        var purchaselimit: String? = null
        var purchasedate: String? = null
        var lotrate: String? = null
        var lotpubdate: String? = null
        var listingdate: String? = null
    }
}
