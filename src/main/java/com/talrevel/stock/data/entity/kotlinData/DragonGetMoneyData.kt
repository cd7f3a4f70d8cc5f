/*
 * Groups mutable lists of MarginBlock and DragonStock with a Productmisc, two strings and a
 * boolean; equality compares all six properties.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class DragonGetMoneyData(
    var plate: ArrayList<MarginBlock>,
    var stocks: ArrayList<DragonStock>,
    var productmisc: Productmisc,
    var expirytime: String,
    var productid: String,
    var subscribed: Boolean
)
