/*
 * Serializable data class wrapping an ArrayList of StockNoticeItemEntity values.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StockNoticeListEntity(
    var list: ArrayList<StockNoticeItemEntity>
) : Serializable
