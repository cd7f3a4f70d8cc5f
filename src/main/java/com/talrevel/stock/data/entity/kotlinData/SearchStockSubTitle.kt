package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * "Buy / sell top five" sub-title of a billboard day, holding its sales departments.
 */
class SearchStockSubTitle(val title: String) :
    AbstractExpandableItem<SearchStockResult.SearchInfoBean.SellAreaListBean.SellAreaSortListBean>(), MultiItemEntity {
    override fun getItemType(): Int = 1
    override fun getLevel(): Int = 1
}
