package com.talrevel.trade.df.entity

/** One banner of CreditTradeApi's banner info (grouped by position); no screen reads its fields yet. */
class TradeDfBannerItem
