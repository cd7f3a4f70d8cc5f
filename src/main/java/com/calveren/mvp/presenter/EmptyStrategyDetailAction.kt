/*
 * A shared no-argument function object whose invocation does nothing.
 */
package com.calveren.mvp.presenter

object EmptyStrategyDetailAction : () -> Unit {
    override fun invoke() {
    }
}
