package com.talrevel.base.util

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.talrevel.base.provider.ContextProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the default SharedPreferences under key; reads give default until a value
 * is written. String, Int, Long, Float and Boolean values.
 */
class SPUtil<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val sp = sharedPreferences()
        return when (default) {
            is String -> sp.getString(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            is Boolean -> sp.getBoolean(key, default)
            else -> throw IllegalArgumentException("类型错误")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = sharedPreferences().edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("类型错误")
        }
        editor.apply()
    }
}

fun sharedPreferences(): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(ContextProvider.getContext())

fun defaultSp(): SharedPreferences = sharedPreferences()

/**
 * Removes every stored value whose key ends with suffix (e.g. "_tat" for all "<token>_tat").
 */
fun clearSpValue(suffix: String) {
    val sp = sharedPreferences()
    val editor = sp.edit()
    sp.all.keys.filter { it.endsWith(suffix) }.forEach { editor.remove(it) }
    editor.apply()
}
