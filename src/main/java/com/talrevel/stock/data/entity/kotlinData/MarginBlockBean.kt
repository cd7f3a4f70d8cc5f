package com.talrevel.stock.data.entity.kotlinData

/*融资融券板块
* */
data class MarginBlockBean(
        var success: Boolean,
        var data: ArrayList<MarginBlock>
)
