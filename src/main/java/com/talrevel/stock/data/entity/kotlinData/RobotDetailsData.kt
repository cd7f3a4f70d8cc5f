/*
 * Models a response made of an error number, an error text and an optional payload about a
 * strategy robot. The payload holds the robot's earnings, its authorized capital and a list of
 * planned stock trades. Data nests the other three types, and none of the classes hold any logic.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

/**
 * Data is nullable, so callers must check it before reading any nested field. The outer class is
 * not a data class, so it gets no generated equals or copy.
 */
class RobotDetailsData(val error_no: Int, val error_info: String, val data: Data?) {

    /**
     * Rates and earnings are Strings, while the capital figures are Doubles. tradePlan is a
     * mutable java.util.ArrayList, and Earn.robotRunState is a var, so both can change in place.
     */
    data class Data(val strategyId: String,
                    val strategyName: String,
                    val updateTime: String,
                    val isPage: Boolean,
                    val text: String,
                    val explainUrl: String,
                    val issueUrl: String,
                    val servicePhone: String,//  客服电话
                    val earnings: Earn,
                    val authorizedCapital: AuthorizedCapital,
                    val tradePlan: ArrayList<Stock>
    )

    /**
     * 收益
     */
    data class Earn(var robotRunState: Int,  //机器人运行状态
                    val accumulatedIncomeRate: String,
                    val tradeEarning: String,
                    val tradeEarningRate: String
    )

    /**
     * 交易计划
     */
    data class Stock(val id: String,
                     val stockName: String,
                     val stockCode: String,
                     val gainAndLossRate: String,
                     val tradeGainAndLoss: String,
                     val robotStrategyState: Int, //机器人运行策略状态
                     val authorizationNumber: Int //  授权数量
    )

    /**
     * 授权资金
     */
    data class AuthorizedCapital(
            val fundLimit: Double, //资金上限
            val algAuthorizationAmount: Double //  已经授权
    )

}
