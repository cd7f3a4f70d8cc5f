/*
 * Serializable data class: id, link, title and img texts, and an integer jumpType.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class BannerItemEntity(
    var id: String,
    var jumpType: Int,
    var link: String,
    var title: String,
    var img: String
) : Serializable
