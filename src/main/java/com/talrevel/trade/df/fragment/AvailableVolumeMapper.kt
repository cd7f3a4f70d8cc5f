/*
 * Maps a wrapped rate-info response to its availableVolume value.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.trade.df.entity.TradeDfLiabRateInfo
import io.reactivex.functions.Function

private object AvailableVolumeMapper : Function<ResWrapper<TradeDfLiabRateInfo>, String?> {
    override fun apply(t: ResWrapper<TradeDfLiabRateInfo>): String? {
        // Null data or a null availableVolume both fall back to an empty string.
        return t.data?.availableVolume ?: ""
    }
}
