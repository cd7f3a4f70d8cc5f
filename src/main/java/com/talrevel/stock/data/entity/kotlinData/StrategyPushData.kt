/*
 * Wrapper whose single reassignable field holds one PushData.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StrategyPushData(var data: PushData)
