/*
 * Groups nine StockDetailsData lists and a selectIndex in one data class; its generated copy() is
 * shallow, so copies share the same ArrayLists.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class DbxfDetailsData(
        var cixingu: ArrayList<StockDetailsData>,
        var jijiangkaiban: ArrayList<StockDetailsData>,
        var jijiangzhangting: ArrayList<StockDetailsData>,
        var jingjiazhangting: ArrayList<StockDetailsData>,
        var lianzhangqiangshi: ArrayList<StockDetailsData>,
        var xingushoukaiban: ArrayList<StockDetailsData>,
        var zhangtingban: ArrayList<StockDetailsData>,
        var zhangtingdakai: ArrayList<StockDetailsData>,
        var zuorizhangting: ArrayList<StockDetailsData>,
        var selectIndex: Int = 0
)
