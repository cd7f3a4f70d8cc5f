/*
 * Wraps a single mutable TodayLines value under its data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundLinesBean(
    var data: TodayLines
)
