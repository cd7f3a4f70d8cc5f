/*
 * Serializable data class with an integer type, a url text and an integer canSub.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class JPushExtraEntity(
    var type: Int,
    var url: String,
    var canSub: Int
) : Serializable
