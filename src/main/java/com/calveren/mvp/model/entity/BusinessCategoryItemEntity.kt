/*
 * Holds one category's serializable data: a type string, chart rows, table column titles and table
 * rows.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

/**
 * The generated copy() is shallow, so copies share these same mutable lists.
 */
data class BusinessCategoryItemEntity(
    var ctype: String,
    var chartlist: ArrayList<ArrayList<String>>,
    var tabletitle: ArrayList<String>,
    var tablelist: ArrayList<ArrayList<String>>
) : Serializable
