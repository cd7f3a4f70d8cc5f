/*
 * No-argument callback that does nothing, for call sites that require some action.
 */
package com.talrevel.trade.hx.fragment

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
