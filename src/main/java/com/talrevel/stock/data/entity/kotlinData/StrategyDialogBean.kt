/*
 * Serializable wrapper around one StrategyPostionData, which is itself Serializable.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.io.Serializable

data class StrategyDialogBean(val data: StrategyPostionData):Serializable
