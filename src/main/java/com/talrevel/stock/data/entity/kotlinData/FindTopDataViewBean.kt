package com.talrevel.stock.data.entity.kotlinData

/***
 * 发现页 焦点图接口
 */
data class FindTopDataViewBean(
    val data: FindTopDataViewData
)
