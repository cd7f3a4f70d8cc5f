package com.talrevel.trade.co.entity

/**
 * Order side codes as the broker sends them (normal buy 66 / sell 83, margin 3 融资买入,
 * 4 融券卖出, 5 卖券还款, 6 买券还券, 73 new-stock subscription) and the tag shown for each:
 * buying sides are activated (red), selling sides not; OTHER_TAG has no key and is disabled.
 */
enum class TradeSideTagEnum(val key: Int? = null, val value: String, val isActivated: Boolean, val isEnabled: Boolean) {
    BUY_TAG(66, "买", true, true),
    SELL_TAG(83, "卖", false, true),
    DF_BUY_TAG(3, "融买", true, true),
    DF_SELL_TAG(4, "融卖", false, true),
    COUPON_SELL_TAG(5, "卖还", false, true),
    COUPON_BUY_TAG(6, "买还", true, true),
    NEW_TAG(73, "新", true, false),
    OTHER_TAG(null, "其", false, false)
}
