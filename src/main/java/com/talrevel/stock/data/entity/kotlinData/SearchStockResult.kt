package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A stock's billboard days in a period (request 715): per day the total bought and the buying
 * (type 1) and selling (type 2) top five sales departments.
 */
data class SearchStockResult(
    val searchInfo: SearchInfoBean
) {
    data class SearchInfoBean(
        val sellAreaList: List<SellAreaListBean>
    ) {
        data class SellAreaListBean(
            val adddate: String,
            val buyAmountSum: String,
            val sellAreaSortList: List<SellAreaSortListBean>
        ) {
            data class SellAreaSortListBean(
                val id: Int,
                val type: Int,
                val name: String,
                val buyAmount: String,
                val sellAmount: String,
                val successRate: String,
                val tagName: List<String>
            ) : MultiItemEntity {
                override fun getItemType(): Int = 2
            }
        }
    }
}
