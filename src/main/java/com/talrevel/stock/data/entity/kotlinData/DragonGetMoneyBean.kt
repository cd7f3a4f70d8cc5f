/*
 * Wraps one DragonGetMoneyData in a mutable data property, which can be replaced after
 * construction.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonGetMoneyBean(var data: DragonGetMoneyData)
