package com.talrevel.base.entity

/**
 * A label (key, shown to the user) with the value it stands for.
 */
data class KeyValuePairEx<T>(val key: String, val value: T)
