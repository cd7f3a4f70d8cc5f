/*
 * Describes each trade list screen as one constant that bundles its column headers, empty-list
 * message, row adapter class, request path, query parameters, and whether pull-to-refresh and
 * load-more are on. Screens that share an endpoint differ only in these settings, for example
 * cancelStatus "0" versus "1" on v1/Trade/order.
 */
package com.talrevel.trade.hx.entity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.hx.adapter.TradeHXCommissionAdapter
import com.talrevel.trade.hx.adapter.TradeHXDealAdapter
import com.talrevel.trade.hx.adapter.TradeHXHistoryCommissionAdapter
import com.talrevel.trade.hx.adapter.TradeHXPositionAdapter
import com.talrevel.trade.hx.adapter.TradeHXStrategyCommissionAdapter

/**
 * The type values skip 3, so finding a constant by type needs a search over values() rather than
 * its ordinal. params is a var on a singleton, so reassigning it changes it for every screen using
 * that constant. adapter is a class object, not an instance, so each list must create its own.
 */
enum class TradeHxListFragmentEnum(
        val type: Int,
        val arrayHeaders: Array<KeyValuePairEx<Int>>,
        val emptyLable: String,
        val adapter: Class<out BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder>>,
        val requestUrl: String,
        var params: Map<String, String>,
        val isEnableRefresh: Boolean,
        val isEnableLoadmore: Boolean
) {

    /**
     * The position list sends count "-1" with no rowCount, and has both refresh and load-more off.
     */
    SALE_POSITION(0, arrayOf(KeyValuePairEx("名称/市值", 3), KeyValuePairEx("现价/成本", 3), KeyValuePairEx("持仓/可卖", 3), KeyValuePairEx("盈亏", 3)), "当前暂无持仓", TradeHXPositionAdapter::class.java,
            "v1/Trade/position", mapOf("count" to "-1"), false, false),
    SALE_COMMISSION(1, arrayOf(KeyValuePairEx("名称/市值", 5), KeyValuePairEx("委托价", 5), KeyValuePairEx("委托/成交", 5), KeyValuePairEx("状态", 4), KeyValuePairEx("操作", 3)), "当前暂无委托", TradeHXCommissionAdapter::class.java,
            "v1/Trade/order", mapOf("cancelStatus" to "0", "rowCount" to 20.toString(), "sortType" to "2"), false, true),
    SALE_DEAL(2, arrayOf(KeyValuePairEx("股票/类型", 4), KeyValuePairEx("成交价/数量", 4), KeyValuePairEx("成交金额", 4), KeyValuePairEx("时间", 3)), "当前暂无成交", TradeHXDealAdapter::class.java,
            "v1/Trade/transaction", mapOf("rowCount" to 20.toString(), "sortType" to "2"), false, true),
    /**
     * Reuses the v1/Trade/order path and the commission adapter, but sets cancelStatus to "1" and
     * turns refresh on.
     */
    TRADE_CANCLE_ORDER(4, arrayOf(KeyValuePairEx("股票/时间", 5), KeyValuePairEx("委托价", 5), KeyValuePairEx("委托/成交", 5), KeyValuePairEx("状态", 4), KeyValuePairEx("操作", 3)), "当前暂无撤单", TradeHXCommissionAdapter::class.java,
            "v1/Trade/order", mapOf("cancelStatus" to "1", "rowCount" to 20.toString(), "sortType" to "2"), true, true),

    /**
     * Unlike the other load-more lists, it sends currentPageNumber instead of rowCount and
     * sortType, and its map fixes that number at "1" with load-more off.
     */
    TRADE_STRATEGY_COMMISSION(5, arrayOf(KeyValuePairEx("股票/类型", 4), KeyValuePairEx("委托价", 4), KeyValuePairEx("委托/成交", 4), KeyValuePairEx("时间", 3)
            , KeyValuePairEx("状态", 3)), "当前暂无策略委托", TradeHXStrategyCommissionAdapter::class.java,
            "v1/Trade/order/plan", mapOf("currentPageNumber" to "1"), true, false),
    /**
     * Sends the same request as SALE_COMMISSION with the same adapter, and differs only in its
     * first header, its empty message and its refresh flag.
     */
    TRADE_TODAY_COMMISSION(6, arrayOf(KeyValuePairEx("股票/时间", 5), KeyValuePairEx("委托价", 5), KeyValuePairEx("委托/成交", 5), KeyValuePairEx("状态", 4), KeyValuePairEx("操作", 3)), "当前暂无当日委托", TradeHXCommissionAdapter::class.java,
            "v1/Trade/order", mapOf("cancelStatus" to "0", "rowCount" to 20.toString(), "sortType" to "2"), true, true),
    TRADE_TODAY_DEAL(7, arrayOf(KeyValuePairEx("股票/类型", 4), KeyValuePairEx("成交价/数量", 4), KeyValuePairEx("成交金额", 4), KeyValuePairEx("时间", 3)), "当前暂无当日成交", TradeHXDealAdapter::class.java,
            "v1/Trade/transaction", mapOf("rowCount" to 20.toString(), "sortType" to "2"), true, true),
    TRADE_HISTORY_COMMISSION(8, arrayOf(KeyValuePairEx("股票/代码", 4), KeyValuePairEx("委托价", 4), KeyValuePairEx("委托/成交", 4), KeyValuePairEx("时间", 3), KeyValuePairEx("状态", 3)),
            "当前暂无历史委托", TradeHXHistoryCommissionAdapter::class.java,
            "v1/Trade/order/history", mapOf("rowCount" to 20.toString(), "sortType" to "2"), true, true),
    TRADE_HISTORY_DEAL(9, arrayOf(KeyValuePairEx("股票/类型", 4), KeyValuePairEx("成交价/数量", 4), KeyValuePairEx("成交金额", 4), KeyValuePairEx("时间", 3)), "当前暂无历史成交", TradeHXDealAdapter::class.java,
            "v1/Trade/transaction/history", mapOf("rowCount" to 20.toString(), "sortType" to "2"), true, true),

    /**
     * Same as SALE_POSITION except for type 10 and refresh being on.
     */
    SALE_ALL_POSITION(10, arrayOf(KeyValuePairEx("名称/市值", 3), KeyValuePairEx("现价/成本", 3), KeyValuePairEx("持仓/可卖", 3), KeyValuePairEx("盈亏", 3)), "当前暂无持仓", TradeHXPositionAdapter::class.java,
            "v1/Trade/position", mapOf("count" to "-1"), true, false)
}
