package com.talrevel.stock.data.entity

/**
 * All six fields are non-null mutable Strings; data-class equality compares every one.
 */
data class SecurityInfoBean(
    //证券名称
    var securityName: String,
    //证券账号
    var securityAccount: String,
    //证券ID
    var securityId: String,
    //证券用户ID
    var securityUserId: String,
    //图标Url
    var iconUrl: String,
    //开户方式Url
    var openAccountUrl: String
)
