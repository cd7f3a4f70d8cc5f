package com.talrevel.trade.hx.entity

/**
 * The broker's risk-assessment info; riskUrl is the assessment page.
 */
class RistTestResultInfo {
    var riskUrl: String? = null
}
