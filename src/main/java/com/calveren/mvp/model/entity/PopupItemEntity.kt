/*
 * Serializable data class: id, img and link texts, and an integer jumpType.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class PopupItemEntity(
    var id: String,
    var img: String,
    var jumpType: Int,
    var link: String
) : Serializable
