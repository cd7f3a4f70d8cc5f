/*
 * Serializable data class of three texts: title, data and remind.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyDataEntity(
    var title: String,
    var data: String,
    var remind: String
) : Serializable
