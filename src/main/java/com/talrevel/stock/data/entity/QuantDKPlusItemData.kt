package com.talrevel.stock.data.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * DK+ history pool (request 795): the answer (default date, the dates that have a pool, the
 * description, the tag types, the pool of the date asked) and each pool row (a stock picked on that
 * date, its price then and its profit since).
 */
data class QuantDKPlusItemData(
    var defaulthisdate: String = "",
    var hisdesc: String = "",
    var hisdates: ArrayList<String> = ArrayList(),
    var taginfos: List<KeyValueData>? = null,
    var pooldata: MutableList<QuantDKPlusItemData>? = null,
    var innercode: String = "",
    var stockcode: String = "",
    var stockname: String = "",
    var market: String = "",
    var selectedprice: String = "",
    var updownrate: String = "",
    var profit: String = "",
    var tagname: String = ""
) : MultiItemEntity {
    override fun getItemType(): Int = 1
}
