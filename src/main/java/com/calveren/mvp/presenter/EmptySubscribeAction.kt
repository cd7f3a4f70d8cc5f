/*
 * A shared no-argument function object whose invoke has an empty body.
 */
package com.calveren.mvp.presenter

object EmptySubscribeAction : () -> Unit {
    override fun invoke() {
    }
}
