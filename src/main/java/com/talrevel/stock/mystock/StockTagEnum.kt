/*
 * Maps each stock tag kind to the integer tagtype it carries; fromValue scans the values in order
 * and returns the match, or null.
 */
package com.talrevel.stock.mystock

/**
 * 自选股标签类型，value 对应 tagtype
 */
enum class StockTagEnum constructor(val value: Int) {

    US(5), HK(6), New(7), SubNew(8), Margin(9), ShortSell(10),
    Position(11), QuoteLate(12), Suspend(13), TemporarySuspend(14), KeChuang(15), ChuangYe(16),
    Bond(17), Fund(18), CompositeFund(19), ImportantEvent(20),
    PreWarning(21), SanBan(22), Register(23);

    companion object {
        /**
         * Returns null for a null value or any number outside 5 to 23, e.g. fromValue(4).
         */
        fun fromValue(value: Int?): StockTagEnum? {
            for (s in StockTagEnum.values()) {
                if (value != null && s.value == value) {
                    return s
                }
            }
            return null
        }
    }
}
