/*
 * Serializable data class wrapping one ArrayList of BannerItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class BannerEntity(
    var list: ArrayList<BannerItemEntity>
) : Serializable
