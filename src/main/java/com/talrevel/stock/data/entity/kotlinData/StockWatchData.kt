/*
 * Nests a market payload in plain data classes: Data gathers a sentiment summary, an event block,
 * and three stock-list sections built from stock types declared outside this file. Two of those
 * sections pair their list with a BottomSkip footer.
 */
package com.talrevel.stock.data.entity.kotlinData

class StockWatchData(val data: Data) {
    data class Data(
            val marketemotion:Emotion,
            val eventvent:EventData.Data,
            val limitfaucet:LimitFaucet,
            val mainmasukura:Mainmasukura,
            val unusualstocks:Unusualstocks
    )

    /**
     * All counts are held as strings; feelscore is the only numeric field here.
     */
    data class Emotion(
        val limitup:String,
        val limitdown:String,
        val flat:String,
        val up:String,
        val down:String,
        val suspended:String,
        val marketsentimentdisplay:String,
        val marketcolor:String,
        val feelscore:Int,
        val feeldesc:String
    )

    data class LimitFaucet(
           val stocks:ArrayList<UpTopStockData.Stock> ,
            val bottomskip:BottomSkip
    )

    data class Mainmasukura(
            val bottomskip:BottomSkip,
            val stocks:ArrayList<MainBuyData.MainStock>
    )

    data class Unusualstocks(
            val higherstocks:ArrayList<StockMoveData.Stock>,
            val lowerstocks:ArrayList<StockMoveData.Stock>
    )

    /**
     * skipurl is the only mutable and nullable field; it defaults to null when no link is given.
     */
    data class BottomSkip(
            val skiptype:String,//跳转类型
            var skipurl:String?=null,//跳转链接
            val tagname:String     //底栏标签
    )
}
