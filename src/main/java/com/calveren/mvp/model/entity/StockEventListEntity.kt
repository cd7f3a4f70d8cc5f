/*
 * Serializable data class: events is a list of rows, and each row is a string list.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StockEventListEntity(
    var events: ArrayList<ArrayList<String>>
) : Serializable
