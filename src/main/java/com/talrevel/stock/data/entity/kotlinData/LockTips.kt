/*
 * Immutable holder for a lock tip's title, content, status and URL.
 */
package com.talrevel.stock.data.entity.kotlinData

data class LockTips(val title: String, val content: String, val status: String, val url: String)
