/*
 * Bundles linked stock and plate lists with product, expiry and subscription state; every field is
 * non-null.
 */
package com.talrevel.stock.data.entity.kotlinData

data class NorthGetData (
        var stocks: ArrayList<MarginStock>,//关联股票
        var plates: ArrayList<MarginBlock>,//关联板块
        var productmisc: Productmisc, //产品信息
        var expirytime: String,//到期时间
        var productid: String,//订阅产品id
        var subscribed: Boolean //是否订阅此产品
)
