package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.FindDataNewResponse

/**
 * Topic list page (requests 965 / 967): the items, and the banner image of the list page.
 */
data class DataViewBean(
    var data: List<FindDataNewResponse.HotData>,
    var image: String
)
