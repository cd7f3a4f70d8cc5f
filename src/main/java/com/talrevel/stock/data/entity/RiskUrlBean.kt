/*
 * Pairs link text with the address it opens; both fields are non-null and reassignable.
 */
package com.talrevel.stock.data.entity

data class RiskUrlBean(
    //跳转文字
    var readText: String,
    // 跳转地址
    var readUrl: String
)
