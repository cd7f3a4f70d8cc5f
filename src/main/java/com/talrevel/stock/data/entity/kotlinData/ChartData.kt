/*
 * Gson reads the JSON keys Day1_NetInflow to Day3_NetInflow into day1 to day3, while line keeps
 * its field name.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class ChartData(@SerializedName("Day1_NetInflow") val day1: String, @SerializedName("Day2_NetInflow") val day2: String,
                     @SerializedName("Day3_NetInflow")  val day3: String, val line: LineData)
