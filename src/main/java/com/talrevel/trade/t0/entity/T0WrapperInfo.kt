package com.talrevel.trade.t0.entity

/**
 * Answer of T0AndT1IsAuthorizedToday: the broker accounts, the server date the prompt is keyed
 * on, and the page (url) with the text the prompt shows.
 */
class T0WrapperInfo {
    var brokerInfo: List<T0AuthorizeInfo>? = null
    var serverTime: String? = null
    var url: String? = null
    var title: String? = null
    var content: String? = null
}
