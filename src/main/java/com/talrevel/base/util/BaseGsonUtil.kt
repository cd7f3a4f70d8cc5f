/*
 * Keeps one shared Gson instance behind a lazily created singleton, so callers obtain `instance`
 * and then parse JSON strings or trees into objects or write objects back to JSON. Every
 * `fromJson` and `toJson` overload hands its arguments straight to `mGson`, so malformed input
 * surfaces as Gson's `JsonSyntaxException` to the caller.
 */
package com.talrevel.base.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

/**
 * GSON序列化/反序列化工具
 */
class BaseGsonUtil private constructor() {
    private val mGson: Gson

    // region 反序列化

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonStr: String?, type: Class<T>?): T {
        return mGson.fromJson(jsonStr, type)
    }

    /**
     * Use this overload for generic targets such as a `TypeToken` list type, since a `Class`
     * cannot carry type arguments.
     */
    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonStr: String?, type: Type?): T {
        return mGson.fromJson(jsonStr, type)
    }

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(jsonStr: JsonElement?, type: Type?): T {
        return mGson.fromJson<T>(jsonStr, type)
    }

    // endregion

    // region 序列化

    fun toJson(obj: Any?): String {
        return mGson.toJson(obj)
    }

    fun toJson(obj: Any?, type: Type?): String {
        return mGson.toJson(obj, type)
    }

    fun toJson(jsonElement: JsonElement?): String {
        return mGson.toJson(jsonElement)
    }

    // endregion

    init {
        mGson = Gson()
    }

    companion object {
        private var sigleInstance: BaseGsonUtil? = null
        val instance: BaseGsonUtil
            /**
             * The getter is synchronized so two threads cannot both see null and each build a
             * separate instance.
             */
            @Synchronized get() {
                if (sigleInstance == null) {
                    sigleInstance = BaseGsonUtil()
                }
                return sigleInstance!!
            }
    }
}
