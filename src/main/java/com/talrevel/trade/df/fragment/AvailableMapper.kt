/*
 * Reduces a wrapped trade-entity array to the first element's available value.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import io.reactivex.functions.Function

private object AvailableMapper : Function<ResWrapper<Array<TradeDfTradeEntity>>, String?> {
    override fun apply(t: ResWrapper<Array<TradeDfTradeEntity>>): String? {

        // Null or empty data gives an empty string; otherwise element 0's value, which may be
        // null.
        return if (null == t.data || t.data.isNullOrEmpty()) {
            ""
        } else {
            t.data?.get(0)?.available
        }
    }
}
