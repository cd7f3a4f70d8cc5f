package com.talrevel.stock.data.entity

/**
 * @Description:盯盘策略实时交易基础数据格式
 */
data class BaseStrategyBean<T>(var data:T,var error_no:Int,var totalCount:Int,var error_info:String) {

}
