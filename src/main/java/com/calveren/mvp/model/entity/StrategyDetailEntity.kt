/*
 * Plain Serializable class, not a data class, holding a nested Info of six texts and the isSub
 * integer; both classes compare by identity.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

class StrategyDetailEntity(
    var info: Info,
    // 1 while the user subscribes to the strategy
    var isSub: Int
) : Serializable {
    class Info(
        var strategyId: String,
        var strategyName: String,
        var riskName: String,
        var annualizedIncome: String,
        var totalRevenue: String,
        var introduce: String
    ) : Serializable
}
