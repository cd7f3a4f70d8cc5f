/*
 * Serializable data class of three texts: investcode, markvalue and rate.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class ETFPositionItemEntity(
    var investcode: String,
    var markvalue: String,
    var rate: String
) : Serializable
