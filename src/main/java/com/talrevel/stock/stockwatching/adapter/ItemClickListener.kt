/*
 * Opens a main-buy stock's detail screen when its row is clicked. It resolves the market type from
 * the stock's market and also passes on the raw market, the codes and the name.
 */
package com.talrevel.stock.stockwatching.adapter

import android.view.View

import com.talrevel.stock.data.entity.kotlinData.MainBuyData
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.StockNavigator

internal class ItemClickListener(private val stock: MainBuyData.MainStock) : View.OnClickListener{
    override fun onClick(view: View) {
        StockNavigator.openStock(
            MarketTypeResolver.resolve(stock.market),
            stock.innercode,
            stock.stockcode,
            stock.stockname,
            stock.market
        )
    }
}
