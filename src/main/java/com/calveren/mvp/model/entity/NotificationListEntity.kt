/*
 * Serializable data class wrapping an ArrayList of NotificationItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class NotificationListEntity(
    var list: ArrayList<NotificationItemEntity>
) : Serializable
