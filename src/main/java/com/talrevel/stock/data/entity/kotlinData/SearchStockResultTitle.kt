package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Section title of one billboard day (date and total bought); expands to its buy and sell
 * sub-titles.
 */
class SearchStockResultTitle(val title: String, val subTitle: String) :
    AbstractExpandableItem<SearchStockSubTitle>(), MultiItemEntity {
    override fun getItemType(): Int = 0
    override fun getLevel(): Int = 0
}
