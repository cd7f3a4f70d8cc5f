package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

/**
 * 策略交易记录
 */
class StrategyRecordDara(val error_no: Int, val error_info: String, val totalCount: Int, val data: ArrayList<TradeRecordData.Record>)
