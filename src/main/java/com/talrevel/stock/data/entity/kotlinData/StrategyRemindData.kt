/*
 * Serializable reminder. The buy and sell arrays start empty but may be set to null, and generated
 * equals compares them by reference.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

data class StrategyRemindData(val  courseid: String, val strategyid: String, val strategyname: String, var buystocks: Array<String>? = arrayOf(), var sellstocks: Array<String>? = arrayOf()):Serializable
