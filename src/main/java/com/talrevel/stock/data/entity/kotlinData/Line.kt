/*
 * Plain mutable record of a time string and three integer values.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Line(var dt: Int, var time: String, var zhaban: Int, var zt: Int)
