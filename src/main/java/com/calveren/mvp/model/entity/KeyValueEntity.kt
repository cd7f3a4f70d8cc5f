/*
 * Serializable data class of a non-null key text and a value text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class KeyValueEntity(
    var key: String,
    var value: String
) : Serializable
