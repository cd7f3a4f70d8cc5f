/*
 * Serializable data class pairing a version text with AppGuideItemEntity items.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class AppGuideEntity(
    var version: String,
    var list: ArrayList<AppGuideItemEntity>
) : Serializable
