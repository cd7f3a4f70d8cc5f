package com.talrevel.stock.topic

import android.content.Context
import android.net.Uri
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator

/**
 * Opens a "niu://niumark.markdown?..." link of a topic body: a stock (stockcode, innercode,
 * stockname, market), a user (userid, username) or a web page (url).
 */
object MarkdownLinkHandler {

    fun handle(link: String, context: Context) {
        val uri = Uri.parse(link)
        val stockCode = uri.getQueryParameter("stockcode")
        val userId = uri.getQueryParameter("userid")
        val url = uri.getQueryParameter("url")
        when {
            !stockCode.isNullOrEmpty() -> {
                val market = uri.getQueryParameter("market") ?: ""
                StockNavigator.openStockQuote(MarketTypeResolver.getStockType(market), uri.getQueryParameter("innercode") ?: "",
                        stockCode, uri.getQueryParameter("stockname") ?: "", market)
            }
            !userId.isNullOrEmpty() -> StockNavigator.openUserPage(50, userId, uri.getQueryParameter("username") ?: "", true)
            !url.isNullOrEmpty() -> StockNavigator.openUrl(url)
        }
    }
}
