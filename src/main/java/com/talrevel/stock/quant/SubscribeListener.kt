/*
 * Callback through which a product page hands its subscription flag and URL to its host.
 */
package com.talrevel.stock.quant

/**
 * 量化产品页的宿主：子页拿到服务端的订阅状态与地址后交给宿主（宿主据此切换原生页或网页）。
 */
interface SubscribeListener {
    fun updateUrl(flag: Boolean, url: String)
}
