/*
 * Wraps a single mutable FundFlowGetMoneyData value under its data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundFlowGetMoneyBean(var data : FundFlowGetMoneyData

)
