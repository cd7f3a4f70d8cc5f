package com.calveren.base.presenter

import com.talrevel.base.network.exception.ApiException

/**
 * socket异常（默认空回调）
 */
internal val failure: (ApiException) -> Unit = {}
