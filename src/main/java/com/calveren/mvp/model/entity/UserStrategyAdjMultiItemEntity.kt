/*
 * Serializable row for a multi-type list, holding a date, a name and a sub-list of
 * UserStrategyAdjItemEntity. getItemType returns the stored viewType unchanged.
 */
package com.calveren.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class UserStrategyAdjMultiItemEntity(
    var date: String,
    var name: String,
    var subList: ArrayList<UserStrategyAdjItemEntity>,
    var viewType: Int
) : Serializable, MultiItemEntity {
    // 0 = date header row, 1 = strategy row with its adjustments.
    override fun getItemType(): Int {
        return viewType
    }
}
