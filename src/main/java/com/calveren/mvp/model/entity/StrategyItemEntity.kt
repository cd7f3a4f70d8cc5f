/*
 * Serializable data class grouping an Info of seven texts with lists of curve points and tags. Its
 * companion builds an instance whose fields are all empty.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyItemEntity(
    var info: Info,
    var curves: ArrayList<StrategyCurvesEntity>,
    var tags: ArrayList<StrategyTagEntity>
) : Serializable {
    data class Info(
        var strategyId: String,
        var strategyName: String,
        var annualizedIncome: String,
        var last6IncomeRatio: String,
        var last3IncomeRatio: String,
        var last1IncomeRatio: String,
        var totalRevenue: String
    ) : Serializable

    companion object {
        /**
         * A placeholder card: the lists show their default image while strategyId is empty.
         */
        @JvmStatic
        fun createEmptyEntity(): StrategyItemEntity {
            // Every Info field is an empty string and both lists are new and empty, so no field of
            // the result is null.
            return StrategyItemEntity(Info("", "", "", "", "", "", ""), ArrayList(), ArrayList())
        }
    }
}
