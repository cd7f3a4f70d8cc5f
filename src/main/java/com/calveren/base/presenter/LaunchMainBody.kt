/*
 * Runs block directly in the caller's scope and context, with no dispatcher switch and no error
 * handling.
 */
package com.calveren.base.presenter

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.launchMainBody(
    block: suspend CoroutineScope.() -> Unit,
) {
    block()
}
