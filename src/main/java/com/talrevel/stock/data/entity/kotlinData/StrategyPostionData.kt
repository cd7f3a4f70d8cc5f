/*
 * Serializable title and modification time with a replaceable list of Serializable
 * StrategyRemindData entries.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable
import java.util.ArrayList

data class StrategyPostionData(val title: String, val lastmodifiedtime: String,var strategies: ArrayList<StrategyRemindData>):Serializable
