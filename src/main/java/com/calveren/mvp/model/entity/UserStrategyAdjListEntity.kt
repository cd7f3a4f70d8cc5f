/*
 * Serializable data class wrapping an ArrayList of UserStrategyAdjNoticeItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class UserStrategyAdjListEntity(
    var list: ArrayList<UserStrategyAdjNoticeItemEntity>
) : Serializable
