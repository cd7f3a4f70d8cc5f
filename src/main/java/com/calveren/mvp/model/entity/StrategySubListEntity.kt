/*
 * Serializable data class wrapping an ArrayList of StrategySubItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategySubListEntity(
    var list: ArrayList<StrategySubItemEntity>
) : Serializable
