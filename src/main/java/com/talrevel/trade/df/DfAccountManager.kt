package com.talrevel.trade.df

/**
 * The margin-account manager under the name the margin screens use.
 */
typealias DfAccountManager = TradeDfManager
