package com.talrevel.trade.t0.entity

/** Response body of BrokerService.getProfitIndex (taoquant/Profit/Index); no screen reads its fields yet. */
class T0InfoEntity
