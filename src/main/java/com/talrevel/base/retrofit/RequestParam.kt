/*
 * Collects key-value pairs in insertion order and serializes them into a JSON request body.
 */
package com.talrevel.base.retrofit

import com.talrevel.base.util.BaseGsonUtil
import okhttp3.MediaType
import okhttp3.RequestBody

class RequestParam {

    private val map = LinkedHashMap<Any, Any>()

    fun add(key: Any, value: Any?): RequestParam {
        // Null values are skipped, so they never appear in the JSON.
        if (value != null) {
            map[key] = value
        }
        return this
    }

    fun build(): RequestBody {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), BaseGsonUtil.instance.toJson(map))
    }
}
