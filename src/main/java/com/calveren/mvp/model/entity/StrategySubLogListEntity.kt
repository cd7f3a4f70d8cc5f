/*
 * Serializable data class holding logs, an ArrayList of StrategySubLogItemEntity.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategySubLogListEntity(
    var logs: ArrayList<StrategySubLogItemEntity>
) : Serializable
