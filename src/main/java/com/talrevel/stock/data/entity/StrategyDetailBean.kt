/*
 * Holds one strategy's id, name, description, payment and course references, integer subscription
 * and firm-offer states, and its tags.
 */
package com.talrevel.stock.data.entity

data class StrategyDetailBean(
    var strategyId: Long,
    var strategyName: String,
    var description: String,
    var payUrl: String,
    var courseId: String,
    var payCourseId: String,
    var subscribed: Int,
    var connectedFirmOffer: Int,
    var tags: List<String>
)
