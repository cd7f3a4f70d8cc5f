package com.talrevel.trade.t0.entity

import com.google.gson.annotations.SerializedName

/**
 * One broker account in the daily T0/T1 authorisation answer. isAuthorizedToday is 1 when the
 * account still has to authorise today; url, title and content are copied onto the chosen item
 * from the wrapper so the dialog and the login flow can read them.
 */
class T0AuthorizeInfo {
    var brokerUserId: String = ""
    var tradeType: Int = 0
    @SerializedName("isAuthorizedToday")
    var authorizedToday: Int = 0
    var url: String? = null
    var title: String? = null
    var content: String? = null

    fun isAuthorizedToday(): Int = authorizedToday
}
