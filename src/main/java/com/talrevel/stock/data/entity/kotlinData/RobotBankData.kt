package com.talrevel.stock.data.entity.kotlinData

/**
 * 查询用户银证信息Bean
 */
class RobotBankData(
        // securityId : true#string#证券代码
        // securityName : true#string#证券名称
        // securityAccount : true#string#证券账号
        // bankName : true#string#银行名称
        // convertibleAmount : true#string#可转金额
        // fundBalance : true#string#资金余额
        val error_no : Int,
        val error_info : String,
        val result : Int,
        val data : Data?    // 包含的服务器数据
){
    /**
     * Amounts here stay as strings, unlike the Double amounts in RobotBaseData, so any arithmetic
     * or comparison must parse them first. The outer data field may be null.
     */
    data class Data(
            val securityId : String,  // true#string#证券代码
            val securityName : String,  // true#string#证券名称
            val securityAccount : String,  // true#string#证券账号
            val bankName : String,  // true#string#银行名称
            val convertibleAmount : String,  // true#string#可转金额
            val fundBalance : String   // true#string#资金余额
    )
}
