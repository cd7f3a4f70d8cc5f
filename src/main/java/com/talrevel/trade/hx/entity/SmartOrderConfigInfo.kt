package com.talrevel.trade.hx.entity

/**
 * Condition-order configuration: the help pages (common problems, instructions) and the order
 * kinds that can be created.
 */
class SmartOrderConfigInfo {
    var problemUrl: String? = null
    var instructionsUrl: String? = null
    var smartOrderTypes: List<SmartOrderType>? = null
}
