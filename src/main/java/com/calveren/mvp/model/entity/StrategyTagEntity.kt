/*
 * Serializable data class pairing an integer sort with a tagName text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyTagEntity(
    var sort: Int,
    var tagName: String
) : Serializable
