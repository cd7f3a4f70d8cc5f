/*
 * Plain Serializable class of orderId and payAmount texts, without data-class equality.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

class MemberOrderEntity(var orderId: String, var payAmount: String) : Serializable
