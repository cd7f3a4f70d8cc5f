/*
 * Holds one stock's record as a single mutable data class, with its codes, name, market, plate
 * ids, ratios and sums stored as strings, plus the top-five buy and sell lists and their labels.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Equality and hashing are generated from every constructor property, and the properties are
 * mutable, so changing a field or list contents alters the hash of an instance already stored in a
 * hashed collection.
 */
data class DragonStock(
    var rate: String,
    var purchases: String,
    var warehouseratio: String,
    var purchaseratio:String,
    var topicplateid: String,
    var territoryplateid: String,
    var industryplateid: String,
    var innercode: String,
    var stockname: String,
    var stockcode: String,
    var market: String,
    var plateid: String,
    var buytop5: ArrayList<DragonTopData>,
    var selltop5: ArrayList<DragonTopData>,
    var buytop5ratio: String,
    var buytop5salesum: String,
    var buytop5buysum: String,
    var saletop5buysum: String,
    var saletop5salesum: String,
    var saletop5ratio: String,
    var ratioup: String,
    var netinrate: String,
    var buy_label: ArrayList<String>,
    var sell_label: ArrayList<String>,
    var sbly_data: String,
    var label: String

)
