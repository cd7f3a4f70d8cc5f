package com.calveren.base.presenter

import com.calveren.base.network.ApiException

/**
 * No-op handler for loops that ignore their failures.
 */
internal val defaultLoopError: (ApiException) -> Unit = {}
