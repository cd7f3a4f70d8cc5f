/*
 * Describes each margin list page as one enum constant: its column headers (a label and a weight),
 * the empty-state text, the endpoint path, the request parameters and whether refresh and
 * load-more are on. The adapter property chooses the row adapter class for each constant. A page
 * takes a constant, builds its adapter from that class, and requests requestUrl with params.
 * Because params is a var map held by the constant itself, every page that uses the same constant
 * shares one map, and values put in it for one request remain for the next.
 */
package com.talrevel.trade.df.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.trade.df.adapter.TradeDfCommissionAdapter
import com.talrevel.trade.df.adapter.TradeDfDealAdapter
import com.talrevel.trade.df.adapter.TradeDfLiablitiesCouponInfoAdapter
import com.talrevel.trade.df.adapter.TradeDfLiablitiesInfoAdapter
import com.talrevel.trade.df.adapter.TradeDfPositionAdapter
import com.talrevel.trade.df.adapter.TradeDfTransferCommissionAdapter
import com.talrevel.trade.df.entity.TradeDfTradeEntity

/**
 * The list pages of the margin (df) trade screens, looked up by type (the "BUNDLE_SALE_CHILD_TYPE"
 * argument). requestUrl is read through CreditTradeApi.getByUrl; params is filled per request
 * (paging cursor, the debt type of TradeTypeEnum.getLiabInfoRequestParam).
 */
enum class TradeDfListEnum(
    val type: Int,
    val arrayHeaders: Array<KeyValuePairEx<Int>>,
    val emptyLable: String,
    val requestUrl: String,
    var params: MutableMap<String, String>,
    val isEnableRefresh: Boolean,
    val isEnableLoadmore: Boolean
) {
    /**
     * The position page sends count -1 and has both refresh and load-more off, so it is fetched in
     * one request.
     */
    SALE_POSITION(0, arrayOf(KeyValuePairEx("名称/市值", 3), KeyValuePairEx("现价/成本", 3), KeyValuePairEx("持仓/可卖", 3), KeyValuePairEx("盈亏", 3)),
        "当前暂无持仓", "v1/creditTrade/position", mutableMapOf("count" to "-1"), false, false),
    SALE_COMMISSION(1, arrayOf(KeyValuePairEx("名称/市值", 5), KeyValuePairEx("委托价", 5), KeyValuePairEx("委托/成交", 5), KeyValuePairEx("状态", 4), KeyValuePairEx("操作", 3)),
        "当前暂无委托", "v1/creditTrade/order", mutableMapOf("cancelStatus" to "0", "rowCount" to "20", "sortType" to "2"), false, true),
    SALE_DEAL(2, arrayOf(KeyValuePairEx("股票/类型", 4), KeyValuePairEx("成交价/数量", 4), KeyValuePairEx("成交金额", 4), KeyValuePairEx("时间", 3)),
        "当前暂无成交", "v1/creditTrade/transaction", mutableMapOf("rowCount" to "20", "sortType" to "2"), false, true),
    /**
     * The SALE_LIAB_* pair and the LIAB_INFO_* pair use one endpoint and differ only in debtType:
     * 0 for financing, 1 for borrowed stock, as in TradeDfTradeEntity. Only the LIAB_INFO pair
     * turns refresh on.
     */
    SALE_LIAB_INFO_ZI(3, arrayOf(KeyValuePairEx("名称/代码", 4), KeyValuePairEx("负债金额", 4), KeyValuePairEx("未还利息", 4), KeyValuePairEx("到期日", 3)),
        "当前暂无负债", "v1/CreditTrade/CreditDebtList", mutableMapOf("debtType" to "0", "sortType" to "2"), false, false),
    SALE_LIAB_INFO_QUAN(4, arrayOf(KeyValuePairEx("名称/代码", 4), KeyValuePairEx("负债数量", 4), KeyValuePairEx("未还利息", 4), KeyValuePairEx("到期日", 3)),
        "当前暂无负债", "v1/CreditTrade/CreditDebtList", mutableMapOf("debtType" to "1", "sortType" to "2"), false, false),
    LIAB_INFO_ZI(5, arrayOf(KeyValuePairEx("名称/代码", 4), KeyValuePairEx("负债金额", 4), KeyValuePairEx("未还利息", 4), KeyValuePairEx("到期日", 3)),
        "当前暂无负债", "v1/CreditTrade/CreditDebtList", mutableMapOf("debtType" to "0", "sortType" to "2"), true, false),
    LIAB_INFO_QUAN(6, arrayOf(KeyValuePairEx("名称/代码", 4), KeyValuePairEx("负债数量", 4), KeyValuePairEx("未还利息", 4), KeyValuePairEx("到期日", 3)),
        "当前暂无负债", "v1/CreditTrade/CreditDebtList", mutableMapOf("debtType" to "1", "sortType" to "2"), true, false),
    TRADE_HISTORY_DEAL(7, arrayOf(KeyValuePairEx("股票/类型", 4), KeyValuePairEx("成交价/数量", 4), KeyValuePairEx("成交金额", 4), KeyValuePairEx("时间", 3)),
        "当前暂无历史成交", "v1/creditTrade/transaction/history", mutableMapOf("rowCount" to "20", "sortType" to "2"), true, true),
    /**
     * Both transfer constants call CreditTransferList. This one adds cancelStatus 0 and an
     * operation column; the next one leaves cancelStatus out and shows a time column instead.
     */
    INSURE_TRANSFER_CANCLE_INFO(8, arrayOf(KeyValuePairEx("名称/代码", 4), KeyValuePairEx("划转方向", 4), KeyValuePairEx("数量/状态", 4), KeyValuePairEx("操作", 3)),
        "当前暂无划转委托", "v1/CreditTrade/CreditTransferList", mutableMapOf("cancelStatus" to "0", "rowCount" to "20"), true, true),
    INSURE_TRANSFER_CANCLE_ALL_INFO(9, arrayOf(KeyValuePairEx("名称/代码", 4), KeyValuePairEx("划转方向", 4), KeyValuePairEx("数量/状态", 4), KeyValuePairEx("时间", 3)),
        "当前暂无划转委托", "v1/CreditTrade/CreditTransferList", mutableMapOf("rowCount" to "20"), true, true);

    /** The adapter of the list's rows (TradeDfListFragment makes one per page). */
    @Suppress("UNCHECKED_CAST")
    val adapter: Class<BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>>
        get() = when (this) {
            // The when covers every constant, so a new constant without a branch does not compile.
            // The unchecked cast gives every branch the one generic class type that callers build
            // from; TradeDfPositionAdapter, for one, is declared over TradeDfTradeEntity rows.
            SALE_POSITION -> TradeDfPositionAdapter::class.java
            SALE_COMMISSION -> TradeDfCommissionAdapter::class.java
            SALE_DEAL, TRADE_HISTORY_DEAL -> TradeDfDealAdapter::class.java
            SALE_LIAB_INFO_ZI, LIAB_INFO_ZI -> TradeDfLiablitiesInfoAdapter::class.java
            SALE_LIAB_INFO_QUAN, LIAB_INFO_QUAN -> TradeDfLiablitiesCouponInfoAdapter::class.java
            INSURE_TRANSFER_CANCLE_INFO, INSURE_TRANSFER_CANCLE_ALL_INFO -> TradeDfTransferCommissionAdapter::class.java
        } as Class<BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>>

    /**
     * Compares type numbers only. Each constant here has its own type, 0 to 9, so this matches
     * exactly one constant.
     */
    fun isEqual(other: TradeDfListEnum): Boolean = type == other.type

    /**
     * True when this constant matches any of the arguments, and false when none are given. For
     * example, SALE_DEAL.orEqual(SALE_DEAL, TRADE_HISTORY_DEAL) is true.
     */
    fun orEqual(vararg others: TradeDfListEnum): Boolean = others.any { isEqual(it) }
}
