/*
 * Data class whose strategyName is declared in the body, so it defaults to empty and equals
 * ignores it.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategySubItemEntity(
    var strategyId: String,
    var isPush: Int
) : Serializable {
    var strategyName: String = ""
}
