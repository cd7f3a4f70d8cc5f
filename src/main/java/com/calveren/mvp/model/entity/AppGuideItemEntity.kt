/*
 * Serializable data class wrapping one img string, used in AppGuideEntity lists.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class AppGuideItemEntity(
    var img: String
) : Serializable
