/*
 * Serializable data class of an integer status and six text fields, statusTxt and payAmount among
 * them.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class OrderRecordItemEntity(
    var status: Int,
    var statusTxt: String,
    var orderTypeTxt: String,
    var duration: String,
    var coupon: String,
    var time: String,
    var payAmount: String
) : Serializable
