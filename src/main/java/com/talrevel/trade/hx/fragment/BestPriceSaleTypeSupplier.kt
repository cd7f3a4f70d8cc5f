/*
 * Builds a new TradeHxSaleTypeEntity from fixed constants with type code 7 on each call, so
 * callers never share one instance.
 */
package com.talrevel.trade.hx.fragment

import com.talrevel.trade.hx.entity.TradeHxSaleTypeEntity

object BestPriceSaleTypeSupplier : () -> TradeHxSaleTypeEntity {
    override fun invoke(): TradeHxSaleTypeEntity {
        return TradeHxSaleTypeEntity(
            "策略最优价",
            7,
            0,
            0,
            "",
        )
    }
}
