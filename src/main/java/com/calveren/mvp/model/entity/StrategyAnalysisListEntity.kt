/*
 * Serializable data class whose list of StrategyAnalysisItemEntity may be null.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyAnalysisListEntity(
    var list: ArrayList<StrategyAnalysisItemEntity>?
) : Serializable
