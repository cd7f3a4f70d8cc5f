package com.calveren.base.presenter

import com.calveren.base.network.ApiException

/**
 * socket异常（默认空回调）
 */
internal val failure: (ApiException) -> Unit = {}
