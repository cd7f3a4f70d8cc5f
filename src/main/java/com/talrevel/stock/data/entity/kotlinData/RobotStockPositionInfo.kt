package com.talrevel.stock.data.entity.kotlinData

/**
 * Check result before reading data: 1 means success, 0 failure.
 */
data class RobotStockPositionInfo(
        val error_no: Int,//错误码
        val error_info: String,//错误信息
        val result: Int,//是否成功（1:成功，0:失败）
        val data: Stock//返回主体

){
    /**
     * Amounts, rates and ratios are Strings and must be parsed before any arithmetic; only the two
     * counts are Int.
     */
    data class Stock(
            val stockName:String,//	股票名字
            val stockCode:String,//	股票代码
            val marketCapitalization:String,//	市值
            val cost:String,//	成本
            val positionCount:Int,//	持仓数量
            val numberOfAvailable:Int,//	可用数量
            val profitAndLossRate:String,//	盈亏率
            val profitAndLossAmount:String,//	盈亏额
            val currentProfitAndLossRate:String,//（当日）盈亏率
            val currentProfitAndLossAmount:String,//（当日）盈亏额
            val positionsRadio:String//	持仓比例
    )
}
