/*
 * RxJava BiFunction that copies highLimit and lowLimit from the response wrapper into the stock
 * detail's strategy limit fields, then returns that same mutated detail object.
 */
package com.talrevel.trade.hx.fragment

import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.hx.entity.TradeHxStockDetail

import io.reactivex.functions.BiFunction

object StrategyLimitMerger : BiFunction<TradeHxStockDetail, ResWrapper<String>, TradeHxStockDetail> {
    override fun apply(t1: TradeHxStockDetail, t2: ResWrapper<String>): TradeHxStockDetail {
        t1.strategyHighLimitInfo = t2.highLimit
        t1.strategyLowLimitInfo = t2.lowLimit
        return t1
    }
}
