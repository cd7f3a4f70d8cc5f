/*
 * Holds one robot server response: an error code and message for failures, a result flag and a
 * state flag, and a nullable Data payload, so callers need to check for null before reading Data.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * 储存机器人服务器返回数据的Bean
 */
class RobotBaseData(
        val error_no : Int, // 请求失败时，服务器返回的错误状态码
        val error_info : String, // 请求失败时，服务器返回的错误信息
        val result : Int,    // 请求成功与否的标志，0：请求失败，1：请求成功
        val state : Int, // 请求成功与否的标志，0：失败/未开通/已关闭，1：成功/已开通/正在运行
        val data : Data?, // 包含的服务器数据
){
    /**
     * One payload shape serves several requests, so a field's meaning depends on the call that
     * produced it; for example, result 2 means the robot does not exist only in the strategy
     * query.
     */
    data class Data(
            val result : Int, //点击试运营：true#int#后台默认返回1即可#开通策略：true#int#1为操作成功，0为失败,#关闭授权：true#int#1为操作成功，0为失败#查询用户策略：true#int#1机器人存在，2机器人不存在
            val userId : String, //true#string#用户的id
            val bankName : String, //true#string#银行名称
            val securityId : String, //true#string#证券ID
            val isSuccess : Int, //true#int#0：关闭1：开启
            val availableCapital : Double, //true#float#可用资金
            val minAmountOfFunds : Double, //true#Float#止损金额
            val maxAmountOfFunds : Double, //true#Float#止盈金额
            val upperLimit : Int, // 机器人能操作的最大数量
            val strategyName : String, // 机器人名字：true#string#机器人名字
            val text : String, // true#string#机器人介绍
            val strategyToken : String, //true#string#策略编码
    )
}
