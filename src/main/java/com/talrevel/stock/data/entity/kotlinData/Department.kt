/*
 * Holds five strings and a list of labels; only label can be reassigned.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class Department(
    val buy: String,
    val index: String,
    var label: ArrayList<String>,
    val name: String,
    val proportion: String,
    val sell: String
)
