/*
 * Callable singleton that does nothing, usable wherever a no-argument callback is required.
 */
package com.calveren.mvp.presenter

object StrategyUnSubscribeNoOp : () -> Unit {
    override fun invoke() = Unit
}
