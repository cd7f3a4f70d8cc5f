package com.talrevel.base.entity

import com.talrevel.base.network.ApiErrorType

/**
 * A failed request as the observers hand it on: the server's (or HTTP) code, the message to show,
 * and whatever payload came with it (the response wrapper of a business error).
 */
data class ApiError(val code: Int?, val message: String?, val data: Any? = null) {
    companion object {
        @JvmStatic
        fun transfer(type: ApiErrorType): ApiError {
            return ApiError(type.code, type.message)
        }
    }
}
