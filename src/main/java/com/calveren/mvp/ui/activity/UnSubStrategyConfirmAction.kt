/*
 * Sets the activity's subscription state to false through its static accessor.
 */
package com.calveren.mvp.ui.activity

class UnSubStrategyConfirmAction(
    private val outer: UnSubStrategyAction
) : () -> Unit {
    override fun invoke() {
        StrategyDetailActivity.accessUpdateSubState(outer.activity, false)
    }
}
