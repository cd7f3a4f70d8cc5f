package com.talrevel.trade.df.entity

/** Price-limit quote of CreditTradeApi's batch stock price request; no screen reads its fields yet. */
class TradeDfStockLimitInfo
