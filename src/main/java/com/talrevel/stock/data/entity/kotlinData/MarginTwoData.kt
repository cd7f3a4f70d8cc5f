package com.talrevel.stock.data.entity.kotlinData

/**
 * 说明: 融资融券 股权 entity
 */
data class MarginTwoData
    (var plateactive: ArrayList<MarginBlock>,
     var stockactive: ArrayList<MarginStock>,
     var productmisc: Productmisc,
     var expirytime: String,
     var productid: String,
     var subscribed: Boolean)
