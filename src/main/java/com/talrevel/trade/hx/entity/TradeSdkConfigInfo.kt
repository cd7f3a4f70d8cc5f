package com.talrevel.trade.hx.entity

/**
 * Trade SDK configuration (getSdkConfig): the introduction pages of margin trading, the GEM and
 * STAR boards, and the account-opening page.
 */
class TradeSdkConfigInfo {
    var creditIntroduceUrl: String? = null
    var gemIntroduceUrl: String? = null
    var starIntroduceUrl: String? = null
    var openAccountUrl: String? = null
}
