/*
 * Series container that Gson fills from JSON, where the first two lists each accept alternative
 * key names.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a key missing from the JSON leaves an empty list.
 */
data class LineData(
    @SerializedName(value = "NetInflow", alternate = ["FinanceValue"]) var line1Array: ArrayList<Any> = arrayListOf<Any>(),
    @SerializedName(
        value = "NetInRate",
        alternate = ["NetPercent", "AdjustedHoldratio"]
    ) var line2Array: ArrayList<Any> = arrayListOf<Any>(),
    @SerializedName(value = "close")var line3Array: ArrayList<Any> = arrayListOf<Any>(),
    var date: ArrayList<String> = arrayListOf<String>()
)
