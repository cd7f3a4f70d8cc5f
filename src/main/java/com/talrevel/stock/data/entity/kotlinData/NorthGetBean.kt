/*
 * Wraps exactly one non-null NorthGetData under the data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthGetBean (
        var data: NorthGetData
)
