/*
 * Pairs a success flag and a mutable list of OepnStock entries with Productmisc details.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class OpenCatchStockData(
    var success: Boolean,
    var data: ArrayList<OepnStock>,
    var productmisc: Productmisc
)
