/*
 * Wraps one DragonHotMoneyData in a mutable data property, which can be replaced after
 * construction.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonHotMoneyBean(var data: DragonHotMoneyData)
