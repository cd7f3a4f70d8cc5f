/*
 * Pairs a color string with a text string; neither value is checked here.
 */
package com.talrevel.stock.data.entity

data class StrategyTagBean(var color: String, var text: String)
