/*
 * Serializable data class; its is_vip text stays private and is read through the is_vip()
 * function.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class OnlineServiceEntity(
    var uname: String,
    var realname: String,
    private var is_vip: String,
    var customer_fields: HashMap<String, Any>
) : Serializable {
    fun is_vip(): String = is_vip
}
