/*
 * Holds three share strings and serviceTel; only ngwshare is nullable.
 */
package com.talrevel.stock.data.entity.kotlinData

data class ShareEcodeImgUrl(val ngwshare: String?, val quoteshare: String, val hkshare: String, val serviceTel: String)
