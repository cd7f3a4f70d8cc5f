/*
 * Key-value pair in which the value may be null but the key may not.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class LinkEntity(
    var key: String,
    var value: String?
) : Serializable
