package com.talrevel.stock.data.entity

import com.google.gson.annotations.SerializedName

/**
 * 交易记录
 */
data class PositionBean(
        var id: Long,
        var stockName: String,
        var stockCode: String,
        @SerializedName(value = "innerCode", alternate = ["innerCoe"]) var innerCode: Long,
        var market: String,
        // 当前市值$
        var marketValue: String,
        // 市价$
        var nowV: String,
        // 成本价$
        var cost: String,
        // 持仓 11000
        var holdCount: String,
        // 可操作 0  10000
        var canSell: String,
        // 盈亏$
        var profit: String,
        // 盈亏%
        var profitRatio: String,
        //是否需要客户认证 1是 0否
        var verifyKH: Int,
        // 认证文本显示，没有认证为去认证
        var khText: String,
        // 认证状态 已认证 审核中 未认证
        var khBtnText: String,
        // 如何认证价值进阶地址
        var secKhUrl: String,
        // 开通使用权开通地址
        var payUrl: String,
        // 操作交易时间提示
        var tradeTimeTip: String?,
        // 是否是试用客户  1为试用 其他非试用
        var isTryUser: Int,
        // 是否有关注股票，显示关注按钮
        var isSub: Int,
        // 仓位 0.8
        var positionValue: Double = 0.0,
        var positionRatio: String,
        var underReason: String,

        // 市价$
        @SerializedName(value = "price", alternate = ["referencePrice"]) var price: String,
        //委托数量
        @SerializedName(value = "amount", alternate = ["count"]) var amount: String,
        //交易动作 0买入 1卖出
        @SerializedName(value = "option", alternate = ["transactionType"]) var option: Int,
        //参考金额
        @SerializedName(value = "transactionAmount", alternate = ["referMoney"]) var transactionAmount: String,
        // 操作时间
        @SerializedName(value = "time", alternate = ["tradeDate"]) var time: String,
        @SerializedName(value = "shortTime", alternate = ["tradeTime"]) var shortTime: String,

        // 是否有挂单策略(判断按钮是否可用)
        var strategyState: Int
)
