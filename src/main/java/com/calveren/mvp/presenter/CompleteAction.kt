/*
 * Adapts a no-argument lambda into a class whose invocation simply calls it.
 */
package com.calveren.mvp.presenter

class CompleteAction(private val complete: () -> Unit) : () -> Unit {
    override fun invoke() {
        complete()
    }
}
