/*
 * Maps each trade mode to the screen title, button label, order-side code, list tabs and
 * debt-query parameters. Every method branches on the mode's value, and for two-sided modes also
 * on whether chargeType equals TradeDfSaleTypeEnum.SALE_BUY.type. Any other chargeType, including
 * null, takes the non-buy branch. The methods share no state and can be called in any order.
 * getLiabInfoRequestParam uses the private isHuanKuanType and isHuanQuanType checks to choose its
 * map.
 */
package com.talrevel.trade.df.entity

import com.talrevel.trade.df.fragment.TradeDfListEnum

/**
 * Every comparison in this enum uses value, so each constant needs a distinct value.
 */
enum class TradeTypeEnum(val value: Int) {
    /**
     * 普通交易
     */
    NORMAL_TRADE(0),
    /**
     * 融资融券
     */
    DF_TRADE(1),
    /**
     * 卖券还款、买券还券
     */
    COUPON_TRADE(2),
    /**
     * 直接还款
     */
    STRAIGHT_MONEY_TRADE(3),
    /**
     * 直接还券
     */
    STRAIGHT_COUPON_TRADE(4);

    /**
     * True only for the two direct-repayment modes, which in tradeTitle and tradeBtnText ignore
     * chargeType.
     */
    fun isStraightSale(): Boolean {
        return value == STRAIGHT_MONEY_TRADE.value || value == STRAIGHT_COUPON_TRADE.value
    }

    /**
     * [chargeType] 交易类型，参考[TradeDfSaleTypeEnum]
     */
    fun tradeTitle(chargeType: Int? = null): String {
        return if (value == DF_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                "融资买入"
            } else {
                "融券卖出"
            }
        } else if (value == COUPON_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                "买券还券"
            } else {
                "卖券还款"
            }
        } else if (value == STRAIGHT_MONEY_TRADE.value) {
            "直接还款"
        } else if (value == STRAIGHT_COUPON_TRADE.value) {
            "直接还券"
        } else {
            "交易"
        }
    }

    /**
     * Gives the same labels as tradeTitle, except that NORMAL_TRADE here splits on chargeType
     * instead of getting one fixed label.
     */
    fun tradeBtnText(chargeType: Int? = null): String {
        return if (value == DF_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                "融资买入"
            } else {
                "融券卖出"
            }
        } else if (value == COUPON_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                "买券还券"
            } else {
                "卖券还款"
            }
        } else if (value == STRAIGHT_MONEY_TRADE.value) {
            "直接还款"
        } else if (value == STRAIGHT_COUPON_TRADE.value) {
            "直接还券"
        } else {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                "买入"
            } else {
                "卖出"
            }
        }
    }

    /**
     * 委托方向代码，普通交易买入为66，卖出为83
     * [chargeType] 交易类型，参考[TradeDfSaleTypeEnum]
     */
    fun tradeOrderSide(chargeType: Int? = null): Int {
        // DF_TRADE gives 3 for buy and 4 otherwise; COUPON_TRADE gives 6 for buy and 5 otherwise.
        // STRAIGHT_MONEY_TRADE reuses 3 and STRAIGHT_COUPON_TRADE reuses 5, so a code alone does
        // not identify the mode.
        return if (value == DF_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                3
            } else {
                4
            }
        } else if (value == COUPON_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                6
            } else {
                5
            }
        } else if (value == STRAIGHT_MONEY_TRADE.value) {
            3
        } else if (value == STRAIGHT_COUPON_TRADE.value) {
            5
        } else {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                66
            } else {
                83
            }
        }
    }

    /**
     * 获取某一类型下的tab
     * [chargeType] 交易类型，参考[TradeDfSaleTypeEnum]
     */
    fun tabs(chargeType: Int? = null): List<TradeDfListEnum> {
        // Lists are in display order. For example, COUPON_TRADE with a non-buy chargeType yields
        // four tabs. NORMAL_TRADE always yields three and is the only mode that includes
        // SALE_DEAL.
        return if (value == DF_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                listOf(
                    TradeDfListEnum.SALE_POSITION,
                    TradeDfListEnum.SALE_LIAB_INFO_ZI,
                    TradeDfListEnum.SALE_COMMISSION
                )
            } else {
                listOf(TradeDfListEnum.SALE_LIAB_INFO_QUAN, TradeDfListEnum.SALE_COMMISSION)
            }
        } else if (value == COUPON_TRADE.value) {
            if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) {
                listOf(TradeDfListEnum.SALE_LIAB_INFO_QUAN, TradeDfListEnum.SALE_COMMISSION)
            } else {
                listOf(
                    TradeDfListEnum.SALE_POSITION,
                    TradeDfListEnum.SALE_LIAB_INFO_ZI,
                    TradeDfListEnum.SALE_LIAB_INFO_QUAN,
                    TradeDfListEnum.SALE_COMMISSION
                )
            }
        } else if (value == STRAIGHT_MONEY_TRADE.value) {
            listOf(TradeDfListEnum.SALE_LIAB_INFO_ZI, TradeDfListEnum.SALE_LIAB_INFO_QUAN)
        } else if (value == STRAIGHT_COUPON_TRADE.value) {
            listOf(TradeDfListEnum.SALE_POSITION, TradeDfListEnum.SALE_LIAB_INFO_QUAN)
        } else {
            listOf(TradeDfListEnum.SALE_POSITION, TradeDfListEnum.SALE_COMMISSION, TradeDfListEnum.SALE_DEAL)
        }
    }

    /**
     * 获得负债信息请求参数
     * [chargeType] 交易类型，参考[TradeDfSaleTypeEnum]
     */
    fun getLiabInfoRequestParam(chargeType: Int? = null): Map<String, String> {
        // For COUPON_TRADE, a SALE_SELL chargeType lands here with debtType -1, while SALE_BUY
        // goes to the next branch with debtType 1.
        return if (isHuanKuanType(chargeType)) {
            mapOf(
                "debtType" to "-1",
                "sortType" to "2",
                "OnlyOutstandingTotal" to "1")
        } else if (isHuanQuanType(chargeType)) {
            mapOf(
                "debtType" to "1",
                "sortType" to "2",
                "OnlyOutstandingVolume" to "1")
        } else {
            // Reached by DF_TRADE and NORMAL_TRADE, and by COUPON_TRADE when chargeType is neither
            // sell nor buy. For example, null gives debtType 0 and no outstanding-only flag, while
            // tradeTitle labels that same null case as the sell side.
            mapOf(
                "debtType" to if (chargeType == TradeDfSaleTypeEnum.SALE_BUY.type) "1" else "0",
                "sortType" to "2"
            )
        }
    }

    /**
     * COUPON_TRADE qualifies only with an explicit SALE_SELL chargeType, so null does not count.
     */
    private fun isHuanKuanType(chargeType: Int? = null): Boolean {
        return isEqual(STRAIGHT_MONEY_TRADE) || (isEqual(COUPON_TRADE) && chargeType == TradeDfSaleTypeEnum.SALE_SELL.type)
    }

    private fun isHuanQuanType(chargeType: Int? = null): Boolean {
        return isEqual(STRAIGHT_COUPON_TRADE) || (isEqual(COUPON_TRADE) && chargeType == TradeDfSaleTypeEnum.SALE_BUY.type)
    }

    /**
     * Compares by value, which for distinct values matches comparing the constants directly.
     */
    fun isEqual(tradeType: TradeTypeEnum): Boolean {
        return value == tradeType.value
    }
}
