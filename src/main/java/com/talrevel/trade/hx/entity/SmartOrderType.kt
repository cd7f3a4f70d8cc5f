package com.talrevel.trade.hx.entity

/**
 * A kind of condition order offered for creation: its OrderType code, title and description.
 */
class SmartOrderType {
    var smartOrderType: Int = 0
    var title: String? = null
    var description: String? = null
}
