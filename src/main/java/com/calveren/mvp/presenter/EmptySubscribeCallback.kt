/*
 * A shared one-String-argument function object that ignores its argument and does nothing.
 */
package com.calveren.mvp.presenter

object EmptySubscribeCallback : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
