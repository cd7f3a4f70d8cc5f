/*
 * Holds a stock name with integer type, count, reference price and money fields.
 */
package com.talrevel.stock.data.entity

data class PlanListBean(var stockName:String,var transactionType:Int,var count:Int,var referencePrice:Int,var referMoney:Int) {
}
