package com.talrevel.stock.data.entity.kotlinData

/*融资融券板块
* */
data class MarginBlock(
        var netpurchaseratio: String,
        var netpurchaseratiostr: String,
        var netpurchases: String,
        var netpurchasesstr: String,
        var rate: String?,
        var ratestr: String,
        var innercode: String,
        var platename: String,
        var platecode: String,
        var updownrate: String,  //涨跌幅
        var market: String,  //市场代码
        var platetype: Int,
        var count: Int,
        var ratio: String,   //成交比重
        var netinflow: String,  //净流入
        var netinrate: String,  //净流入占比
        var periodupdownrate: String,  //区间涨跌幅
        var netsell: String,  //净卖出
        var netsellratio: String,  //净卖占比
        var holdratio: String,  //持有比例
        var stocks: ArrayList<MarginStock>
)
