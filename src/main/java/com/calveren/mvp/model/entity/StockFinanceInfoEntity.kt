/*
 * Serializable data class of four nullable ValueEntity lists; any of them may be absent, so
 * readers need null checks.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StockFinanceInfoEntity(
    var incomes: ArrayList<ValueEntity>?,
    var netProfit: ArrayList<ValueEntity>?,
    var earningsPerShare: ArrayList<ValueEntity>?,
    var cashFlowPerShare: ArrayList<ValueEntity>?
) : Serializable
