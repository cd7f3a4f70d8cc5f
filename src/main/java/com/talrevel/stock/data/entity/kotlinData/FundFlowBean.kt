/*
 * Wraps a single mutable FundFlowData value under its data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundFlowBean(var data :FundFlowData

)
