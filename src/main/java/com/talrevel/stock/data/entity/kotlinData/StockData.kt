/*
 * Holds one security's quote row, with nearly every value kept as a string, and answers questions
 * about it. The market-kind flags compare the mutable market string, either directly or through
 * MarketTypeResolver. getInnerList maps Chinese column titles to the matching field values for a
 * display row. dataSame compares the quote fields that change between refreshes, while equals and
 * hashCode key identity on code and name alone. Every field is a String or Int, so java.io
 * serialization of a whole record needs no extra handling.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.manager.MarketTypeResolver
import java.io.Serializable

/**
 * equals, hashCode and toString are overridden below, so only copy and the componentN functions
 * keep their generated data class form.
 */
data class StockData(
    var innercode: String,//内部code
    var fid: String,// 股票id
    var market: String,// 市场
    val rankmarket: Int,
    var stockcode: String,//股票代码
    val stockname: String,//股票名称
    var delay: String,//是否显示延时 1 显示
    var nowprice: String,//最新价
    var updown: String,//涨跌
    var updownrate: String,
    var nowpxtxt: String,
    var updownratetxt: String,
    var updownrateshow: String,//涨幅
    val suspend: String,//停牌
    val totalvalue: String,//流通市值
    val beforetradingstatus: Int,
    var uspqphshow: String,//判断美股 盘前盘后  uspqphshow=1 盘前  uspqphshow=2 盘后
    var uspx: String,//盘前盘后价格
    var usupdownrate: String,//盘前盘后价格涨幅
    var qratio: String,//量比
    val realtotalvalue: String,//总市值
    var turnoverrate: String,//换手
    var tradingvolume: String,//成交量
    var tradingamount: String,//成交额
    var preclose: String,//昨收
    var highp: String,//最高
    var openp: String,//开盘
    var lowp: String,//最低
    var innervol: String,
    var outervol: String,
    var fiveraiserate: String,//涨速
    var amplitude: String,//振幅
    var wb: String,//委比
    var monthupdownrate: String,//本月涨幅
    var yearupdownrate: String,//今年涨幅
    var addtime: String,//自选添加时间
    var addpx: String,//自选价格
    var addupdownrate: String, //自选收益率

    var dpe:String="--"
) : Serializable{

    /**
     * Checks the raw market code against two literals instead of asking MarketTypeResolver, so it
     * can give a different answer from isFund.
     */
    val isFundM: Boolean
        get() = market == "20" || market == "19"

    /**
     * True only when uspqphshow is exactly "1" or "2"; any other value gives false.
     */
    val isShowPanqianOrPanhou: Boolean
        get() = isPanQian || isPanHou

    val isPanQian: Boolean
        get() = uspqphshow == "1"

    val isPanHou: Boolean
        get() = uspqphshow == "2"

    val isShowDelayImg: Boolean
        get() = delay == "1"

    /**
     * Each flag asks the resolver again on every read, so reassigning market changes the answer at
     * once.
     */
    val isHkType: Boolean
        get() = MarketTypeResolver.getMarketType(market) == 1
    val isUSType: Boolean
        get() = MarketTypeResolver.getMarketType(market) == 2
    val isFund: Boolean
        get() = MarketTypeResolver.getMarketType(market) == 3
    val isXSBType: Boolean
        get() = MarketTypeResolver.getMarketType(market) == 4
    /**
     * A zero resolver code alone is not enough: the market must also pass isHsMarket and fail
     * isHsExcluded.
     */
    val isHSType: Boolean
        get() = MarketTypeResolver.getMarketType(market) == 0 && MarketTypeResolver.isHsMarket(market) && !MarketTypeResolver.isHsExcluded(market)
    val isFundGroupType: Boolean
        get() = MarketTypeResolver.getMarketType(market) == 5

    /**
     * Builds the values in the same order as titleList, and a repeated title adds its value again.
     */
    fun getInnerList(titleList:ArrayList<String>): ArrayList<String> {
        val innerList:ArrayList<String> = ArrayList(titleList.size)
        titleList.forEach {
            // A title with no branch adds nothing, so the result can be shorter than titleList and
            // later values shift left. For example, ["最新", "x", "涨幅"] gives [nowprice,
            // updownrateshow], which has size 2.
            when(it) {
                "委比" -> {
                    innerList.add(wb)
                }
                "总手" -> {
                    innerList.add(tradingvolume)
                }
                "振幅" -> {
                    innerList.add(amplitude)
                }
                "换手" -> {
                    innerList.add(turnoverrate)
                }
                "最低" -> {
                    innerList.add(lowp)
                }
                "最新" -> {
                    innerList.add(nowprice)
                }
                "最高" -> {
                    innerList.add(highp)
                }
                "涨幅" -> {
                    innerList.add(updownrateshow)
                }
                "涨跌" -> {
                    innerList.add(updown)
                }
                "量比" -> {
                    innerList.add(qratio)
                }
                "金额" -> {
                    innerList.add(tradingamount)
                }
                "市盈率" -> {
                    // If the constructor was not given dpe, this is the default "--".
                    innerList.add(dpe)
                }
                "总市值" -> {
                    innerList.add(realtotalvalue)
                }
                "今年涨幅" -> {
                    innerList.add(yearupdownrate)
                }
                "本月涨幅" -> {
                    innerList.add(monthupdownrate)
                }
                "流通市值" -> {
                    innerList.add(totalvalue)
                }
                "自选价格" -> {
                    innerList.add(addpx)
                }
                "自选收益" -> {
                    innerList.add(addupdownrate)
                }
                "自选日期" -> {
                    innerList.add(addtime)
                }
            }
        }
        return innerList
    }

    /**
     * Returns true at once when innercode or stockcode differs. Otherwise it returns true only if
     * all nine listed price, volume and pre/post-market fields match, so a change in any one of
     * them gives false.
     */
    fun dataSame(stock: StockData): Boolean {
        return if(innercode != stock.innercode || stockcode != stock.stockcode){
            true
        }else{
            ((nowprice == stock.nowprice
                    && updownrateshow == stock.updownrateshow
                    && highp == stock.highp
                    && lowp == stock.lowp)
                    && (tradingamount == stock.tradingamount
                    && tradingvolume == stock.tradingvolume
                    && amplitude == stock.amplitude)) && (uspx == stock.uspx
                    && usupdownrate == stock.usupdownrate)
        }
    }

    /**
     * Compares only stockcode and stockname, so two records for the same code and name in
     * different markets are equal. Any non-StockData argument gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null ) return false
        if ( other is StockData && (stockcode == other.stockcode && stockname == other.stockname)) {
            return true
        }
        return false
    }

    /**
     * Depends only on stockcode and stockname, as equals does. toString is written out by hand, so
     * a new constructor field must be added there.
     */
    override fun hashCode(): Int {
        return 31 * stockcode.hashCode() + stockname.hashCode()
    }

    /**
     * Lists all 39 constructor properties in declaration order, ending with dpe.
     */
    override fun toString(): String {
        return "StockData(innercode=$innercode, fid=$fid, market=$market, rankmarket=$rankmarket, stockcode=$stockcode, stockname=$stockname, delay=$delay, nowprice=$nowprice, updown=$updown, updownrate=$updownrate, nowpxtxt=$nowpxtxt, updownratetxt=$updownratetxt, updownrateshow=$updownrateshow, suspend=$suspend, totalvalue=$totalvalue, beforetradingstatus=$beforetradingstatus, uspqphshow=$uspqphshow, uspx=$uspx, usupdownrate=$usupdownrate, qratio=$qratio, realtotalvalue=$realtotalvalue, turnoverrate=$turnoverrate, tradingvolume=$tradingvolume, tradingamount=$tradingamount, preclose=$preclose, highp=$highp, openp=$openp, lowp=$lowp, innervol=$innervol, outervol=$outervol, fiveraiserate=$fiveraiserate, amplitude=$amplitude, wb=$wb, monthupdownrate=$monthupdownrate, yearupdownrate=$yearupdownrate, addtime=$addtime, addpx=$addpx, addupdownrate=$addupdownrate, dpe=$dpe)"
    }
}
