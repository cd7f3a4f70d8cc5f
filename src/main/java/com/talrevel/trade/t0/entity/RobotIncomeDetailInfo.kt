package com.talrevel.trade.t0.entity

/** Response body of RobotService.get30DayProfit; no screen reads its fields yet. */
class RobotIncomeDetailInfo
