package com.talrevel.trade.inter

/**
 * Receiver of the risk-test outcome, handed to the risk-test page (TradeDialogFragment) through
 * setRiskTestCallResult; that page defines what it reports.
 */
interface OnRiskTestCallResult
