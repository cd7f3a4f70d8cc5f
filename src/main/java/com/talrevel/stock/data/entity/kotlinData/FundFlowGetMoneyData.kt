/*
 * Holds active stock and block lists with product details, subscription flag and expiry time; all
 * properties are non-null, so every value must be supplied at construction.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FundFlowGetMoneyData (
    /**
     * 当日活跃的股票列表
     */
    var activestocks: ArrayList<MarginStock>,
    /**
     * 当日活跃的板块列表
     */
    var activeplates: ArrayList<MarginBlock>,
    var productmisc: Productmisc,

    var productid: String,

    var subscribed : Boolean,

    var expirytime : String
)
