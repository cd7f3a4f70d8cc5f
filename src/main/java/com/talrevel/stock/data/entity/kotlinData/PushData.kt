/*
 * Pairs a user id and two tip strings with a mutable list of StrategyData settings.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class PushData(
        var userid: String,
        var settingtip: String,
        var settings: ArrayList<StrategyData>,
        var warningtip: String
)
