/*
 * Describes one selectable entry whose id and four lock values are forwarded unchanged to
 * LockType, while the rest stay read-only properties.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Only winrate and shortdesc have defaults, empty strings; every other nullable argument must be
 * passed explicitly.
 */
class QuantitySelectionItem(
    id: String,
    val name: String,
    val winrate: String? = "",
    val shortdesc:String?="",
    val tags: String?,
    val selectedtime: String?,
    val stocks: Stock?,
    val selecttype:Int?,
    val iscourse:Int?,
    val status:Int?,
    val strategecopy:String?,
    lockFlag: Int?,
    lockLevel: Int?,
    lockText: String?,
    lockCoce: Int?
): LockType(
    id, lockFlag, lockLevel, lockText, lockCoce
)
