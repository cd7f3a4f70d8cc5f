/*
 * Wraps exactly one non-null NorthTotalData under the data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthTotalBean (
        var data: NorthTotalData
)
