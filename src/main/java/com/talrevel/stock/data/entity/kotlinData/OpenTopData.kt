/*
 * Holds what OpenTopBean wraps: an OpenIndexQuoteData, an UpDownDetailData.DataBean, a Productmisc
 * and several String fields.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.UpDownDetailData

data class OpenTopData (
    var indextip:String,
    var quotetime:String,
    var indexquote: OpenIndexQuoteData,
    var distributedatas:UpDownDetailData.DataBean,
    var productmisc:Productmisc,
    var productid: String,
    var expirytime:String
)
