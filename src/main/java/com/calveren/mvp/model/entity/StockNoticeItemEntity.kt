/*
 * Serializable data class of date, title and url, all held as text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StockNoticeItemEntity(
    var date: String,
    var title: String,
    var url: String
) : Serializable
