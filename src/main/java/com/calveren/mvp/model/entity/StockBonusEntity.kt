/*
 * Serializable data class with a nullable bonus: an InfoEntity of string rows.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StockBonusEntity(
    var bonus: InfoEntity<ArrayList<String>>?
) : Serializable
