/*
 * Holds one boolean flag and two text fields; every property is val, so an instance never changes
 * after construction.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DkRightData(
    val hasdkright: Boolean,
    val norightdesc: String,
    val buttondesc:String
)
