/*
 * Lets a Boolean choose between two lazily computed values: `yes` or `no` runs its lambda only on
 * the matching value and wraps the result in `WithData`, otherwise yields `Otherwise`, and
 * `otherwise()` returns that data or runs its fallback.
 */
package com.talrevel.base.util

/**
 * Kotlin之BooleanExt 让布尔值优雅的编码
 */
sealed class BooleanExt<out T>
object Otherwise : BooleanExt<Nothing>()
class WithData<out T>(val data: T) : BooleanExt<T>()

fun <T> Boolean.yes(function: () -> T): BooleanExt<T> =
        when (this) {
            true -> WithData(function())
            else -> Otherwise
        }

fun <T> Boolean.no(function: () -> T): BooleanExt<T> =
        when (this) {
            true -> Otherwise
            else -> WithData(function())
        }

inline fun <T> BooleanExt<T>.otherwise(function: () -> T): T =
        when (this) {
            is Otherwise -> function()
            is WithData<T> -> this.data
        }
