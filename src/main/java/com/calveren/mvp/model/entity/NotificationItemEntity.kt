package com.calveren.mvp.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class NotificationItemEntity(
    var notificationId: String,
    var time: String,
    var title: String,
    var content: String,
    var notificationCode: Int
) : Serializable, MultiItemEntity {
    /**
     * Row layout of the list (0 plain, 1 VIP offer); set by the screen that lists the items.
     */
    var viewType: Int = 0

    override fun getItemType(): Int {
        return viewType
    }
}
