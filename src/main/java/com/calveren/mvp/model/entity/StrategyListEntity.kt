/*
 * Serializable data class wrapping an ArrayList of StrategyItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyListEntity(
    var list: ArrayList<StrategyItemEntity>
) : Serializable
