/*
 * Serializable data class of five texts, so the prices arrive as text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class PriceEntity(
    var id: String,
    var duration: String,
    var deadline: String,
    var originalPrice: String,
    var price: String
) : Serializable
