/*
 * Opens the trade risk-test page with the context of the activity held by the mismatch action.
 */
package com.calveren.mvp.ui.activity

import com.talrevel.trade.TradeManager

class SubStrategyRiskTestAction(
    private val mismatch: SubStrategyRiskMismatchAction
) : () -> Unit {
    override fun invoke() {
        TradeManager.startRiskTestPage(StrategyDetailActivity.accessMContext(mismatch.activity))
    }
}
