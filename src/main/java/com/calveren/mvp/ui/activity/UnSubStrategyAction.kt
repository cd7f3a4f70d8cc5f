/*
 * Asks the presenter to unsubscribe from the current strategy and passes
 * UnSubStrategyConfirmAction as the callback.
 */
package com.calveren.mvp.ui.activity

import com.calveren.mvp.presenter.StrategyDetailPresenter

class UnSubStrategyAction(
    val activity: StrategyDetailActivity
) : () -> Unit {
    override fun invoke() {
        // Does nothing when the strategy detail is null; the cast throws if the presenter has
        // another type.
        StrategyDetailActivity.accessStrategyDetail(activity)?.let { strategyDetail ->
            (activity.presenter as StrategyDetailPresenter).strategyUnSubscribe(strategyDetail.info.strategyId, UnSubStrategyConfirmAction(this@UnSubStrategyAction))
        }
    }
}
