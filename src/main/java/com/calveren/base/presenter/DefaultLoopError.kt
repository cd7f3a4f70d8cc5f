/*
 * No-op callback that takes an ApiException and discards it, so a caller can pass it to ignore
 * errors.
 */
package com.calveren.base.presenter

import com.talrevel.base.network.exception.ApiException

internal val defaultLoopError: (ApiException) -> Unit = {}
