package com.talrevel.stock.data.entity.kotlinData

/**
 * Base of the stock-picking strategies (index, quantity and today's picks): the strategy id and its
 * paid-lock values as the server sends them.
 */
open class LockType(
    val id: String,
    val payLock: Int?,
    val extraLockDesc: Int?,
    val extraLockText: String?,
    val showType: Int?
) {
    /** A paid strategy the user has not bought: its picks are shown locked. */
    val isLock: Boolean
        get() = payLock == 1
}
