/*
 * Describes one tab: name, enabled flag, content text and unit suffix.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TabBean(
    val name: String,
    var enable: Boolean = true,
    var content: String = "",
    var end: String = "元"
)
