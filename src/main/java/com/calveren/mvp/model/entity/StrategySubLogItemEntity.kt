/*
 * Serializable data class of four texts: id, name, op and time.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategySubLogItemEntity(
    var id: String,
    var name: String,
    var op: String,
    var time: String
) : Serializable
